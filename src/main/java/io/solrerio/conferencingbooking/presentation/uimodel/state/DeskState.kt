/*
 * Four states for loading one desk; unlike DeskListState, success wraps a single Desk.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.Desk

sealed class DeskState {
    object OnEmpty : DeskState()
    object OnLoading : DeskState()
    data class OnSuccess(val data: Desk) : DeskState()
    data class OnError(val error: String) : DeskState()
}
