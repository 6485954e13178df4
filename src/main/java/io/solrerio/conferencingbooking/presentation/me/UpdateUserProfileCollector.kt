/*
 * Drives userState from the profile update flow, so update progress and errors appear through the
 * same state the profile fetch uses.
 */
package io.solrerio.conferencingbooking.presentation.me

import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2

internal class UpdateUserProfileCollector(
    private val model: MeViewModel,
) : FlowCollector<Result2<*>> {
    /**
     * Empty is the request's start (OnLoading); a Failure publishes OnError with its message.
     */
    override suspend fun emit(value: Result2<*>) {
        // Idle falls through to the empty branch and leaves userState unchanged.
        when (value) {
            is Result2.Success<*> -> {
                // Success carries no user here. Instead it launches a new fetch, and OnSuccess
                // with the fresh user comes from GetUserProfileCollector.
                model.getUserProfile()
            }
            is Result2.Empty -> {
                model.mutableUserState.value = UserState.OnLoading
            }
            is Result2.Failure -> {
                model.mutableUserState.value = UserState.OnError(value.error?.message.orEmpty())
            }
            else -> {}
        }
    }
}
