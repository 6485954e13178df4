/*
 * Same four states as UIState, but a separate sealed type, so room-reservation updates get their
 * own exhaustive when checks.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

sealed class UpdateRoomReservationState {
    data object OnEmpty : UpdateRoomReservationState()

    data class OnError(val error: String) : UpdateRoomReservationState()

    data object OnLoading : UpdateRoomReservationState()

    data object OnSuccess : UpdateRoomReservationState()
}
