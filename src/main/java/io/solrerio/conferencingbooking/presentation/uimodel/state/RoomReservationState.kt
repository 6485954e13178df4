/*
 * Sealed states for a list of RoomReservation entries; OnError carries only a message string, not
 * the exception that caused it.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.RoomReservation

sealed class RoomReservationState {
    object OnLoading : RoomReservationState()
    data class OnSuccess(val data: List<RoomReservation>) : RoomReservationState()
    object OnEmpty : RoomReservationState()
    data class OnError(val error: String) : RoomReservationState()
}
