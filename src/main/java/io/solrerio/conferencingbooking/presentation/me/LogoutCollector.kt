/*
 * Maps logout results onto MeViewModel's logout LiveData. On success it first clears the cached
 * user from the session store, then publishes OnSuccess.
 */
package io.solrerio.conferencingbooking.presentation.me

import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2

internal class LogoutCollector(
    private val model: MeViewModel,
) : FlowCollector<Result2<*>> {
    override suspend fun emit(value: Result2<*>) {
        when (value) {
            is Result2.Success -> {
                // Clearing the user before publishing means observers reacting to OnSuccess
                // already see no session user.
                model.sessions.user = null
                model.mutableLogoutState.value = UIState.OnSuccess
            }
            is Result2.Idle -> {
                model.mutableLogoutState.value = UIState.OnEmpty
            }
            is Result2.Empty -> {
                model.mutableLogoutState.value = UIState.OnLoading
            }
            is Result2.Failure -> {
                // A null error or message becomes an empty string.
                val errorMessage = value.error?.message.orEmpty()
                model.mutableLogoutState.value = UIState.OnError(errorMessage)
            }
        }
    }
}
