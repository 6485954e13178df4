/*
 * Reacts to the reset password link flow's states on the view model. Empty shows loading, Success
 * hides loading and then loads the user profile, and Failure posts the error message before hiding
 * loading.
 */
package io.solrerio.conferencingbooking.presentation.login

import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class ResetPasswordLinkCollector(private val model: LoginViewModel) : FlowCollector<Resource<Unit>> {

    override suspend fun emit(value: Resource<Unit>) {
        handleResetPasswordLinkResult(value)
    }

    private suspend fun handleResetPasswordLinkResult(result: Resource<Unit>) {
        when (result) {

            is Resource.Success -> {
                model.run {
                    loadingState.emit(false)
                    getUserProfile()
                }
            }

            is Resource.Failure -> {
                model.run {
                    // The message is null when the error or its text is missing, and it is emitted
                    // unchanged.
                    errorMessages.emit(result.error?.message)
                    loadingState.emit(false)
                }
            }

            is Resource.Empty -> {
                model.loadingState.emit(true)
            }

            else -> Unit
        }
    }
}
