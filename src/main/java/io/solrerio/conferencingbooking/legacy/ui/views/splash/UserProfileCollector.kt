/*
 * Turns each Result2 emitted by the profile flow into a UserState on the SplashViewModel.
 * Successful data is also stored as the session user before observers are notified.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.splash

import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.domain.model.User
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2

class UserProfileCollector(private val model: SplashViewModel) : FlowCollector<Result2<User>> {
    override suspend fun emit(value: Result2<User>) {
        when (value) {
            is Result2.Success -> {
                // A success with null data stores nothing and leaves the previous state in place.
                value.data?.let {
                    model.sessions.user = it
                    model.mutableUserState.value = UserState.OnSuccess(it)
                }
            }
            is Result2.Idle -> {
                model.mutableUserState.value = UserState.OnEmpty
            }
            is Result2.Empty -> {
                model.mutableUserState.value = UserState.OnLoading
            }
            is Result2.Failure -> {
                // A missing error or message becomes an empty string.
                model.mutableUserState.value = UserState.OnError(value.error?.message.orEmpty())
            }
        }
    }
}
