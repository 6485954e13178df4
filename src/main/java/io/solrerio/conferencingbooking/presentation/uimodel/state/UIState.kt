/*
 * Models a screen's status as empty, loading, success, or an error message.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

sealed class UIState {
    data object OnEmpty : UIState()

    data class OnError(val error: String) : UIState()

    data object OnLoading : UIState()

    data object OnSuccess : UIState()
}
