/*
 * Maps results of the profile picture upload onto MeViewModel's picture LiveData. Unlike the
 * profile update, success only publishes OnSuccess and does not refetch the user.
 */
package io.solrerio.conferencingbooking.presentation.me

import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2

internal class UpdateProfilePictureCollector(
    private val model: MeViewModel,
) : FlowCollector<Result2<*>> {
    override suspend fun emit(value: Result2<*>) {
        when (value) {
            is Result2.Success -> {
                model.mutableProfilePictureState.value = UIState.OnSuccess
            }
            is Result2.Empty -> {
                // Empty marks the upload as in flight, hence OnLoading. Idle maps to OnEmpty.
                model.mutableProfilePictureState.value = UIState.OnLoading
            }
            is Result2.Idle -> {
                model.mutableProfilePictureState.value = UIState.OnEmpty
            }
            is Result2.Failure -> {
                // A missing error or message yields an empty string.
                val errorMessage = value.error?.message.orEmpty()
                model.mutableProfilePictureState.value = UIState.OnError(errorMessage)
            }
        }
    }
}
