/*
 * Four states for extending a room reservation; success reports only a Long duration, with no
 * reservation object.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

sealed class ExtendRoomReservationState {
    object OnEmpty : ExtendRoomReservationState()
    object OnLoading : ExtendRoomReservationState()
    data class OnSuccess(val duration: Long) : ExtendRoomReservationState()
    data class OnError(val error: String) : ExtendRoomReservationState()
}
