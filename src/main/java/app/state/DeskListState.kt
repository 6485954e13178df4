package app.state

import io.solrerio.domain.model.DeskReservationProfile

/**
 * The states of a load of the user's desk reservation profiles.
 */
sealed class DeskListState {
    data object Loading : DeskListState()
    data object Empty : DeskListState()
    data class Loaded(val data: List<DeskReservationProfile>) : DeskListState()
    data class Error(val message: String) : DeskListState()
}
