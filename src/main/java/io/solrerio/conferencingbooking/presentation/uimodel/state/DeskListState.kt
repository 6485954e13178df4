/*
 * Four states for loading a list of desks; OnEmpty is its own case, apart from OnSuccess.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.Desk

sealed class DeskListState {
    data object OnLoading : DeskListState()
    data class OnSuccess(val data: List<Desk>) : DeskListState()
    data object OnEmpty : DeskListState()
    data class OnError(val error: String) : DeskListState()
}
