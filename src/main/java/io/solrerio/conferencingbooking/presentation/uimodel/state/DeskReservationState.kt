/*
 * Four states for loading desk reservations, where success holds the list and error holds a
 * message string.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.DeskReservation

sealed class DeskReservationState {
    object OnEmpty : DeskReservationState()
    object OnLoading : DeskReservationState()
    data class OnSuccess(val data: List<DeskReservation>) : DeskReservationState()
    data class OnError(val error: String) : DeskReservationState()
}
