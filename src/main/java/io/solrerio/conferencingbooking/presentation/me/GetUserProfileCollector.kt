/*
 * Turns profile-fetch results into UserState on MeViewModel. It also stores a fetched user in the
 * session store before publishing it.
 */
package io.solrerio.conferencingbooking.presentation.me

import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.domain.model.User
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2

internal class GetUserProfileCollector(
    private val model: MeViewModel,
) : FlowCollector<Result2<*>> {
    override suspend fun emit(value: Result2<*>) {
        // Only Success and Empty change state. Failure and Idle are dropped, so a failed fetch
        // leaves the last published UserState in place.
        when (value) {
            is Result2.Success<*> -> {
                // The cast throws if Success carries a non-null value that is not a User.
                val user = value.data as User?
                if (user != null) {
                    model.sessions.user = user
                    model.mutableUserState.value = UserState.OnSuccess(user)
                }
            }
            is Result2.Empty -> model.mutableUserState.value = UserState.OnLoading
            else -> {}
        }
    }
}
