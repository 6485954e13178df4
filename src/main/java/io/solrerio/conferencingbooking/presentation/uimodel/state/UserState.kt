/*
 * Tracks loading a user: empty, loading, error with a message, or success carrying the User.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.User

sealed class UserState {
    object OnEmpty : UserState()

    data class OnError(val error: String) : UserState()

    object OnLoading : UserState()

    data class OnSuccess(val data: User) : UserState()
}
