/*
 * Sealed states for a Floor list request, where OnSuccess holds the whole List and OnEmpty is its
 * own case apart from success.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.Floor

sealed class FloorListState {
    object OnLoading : FloorListState()
    data class OnSuccess(val data: List<Floor>) : FloorListState()
    object OnEmpty : FloorListState()
    data class OnError(val error: String) : FloorListState()
}
