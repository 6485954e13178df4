/*
 * Maps the SSO login flow's Resource states onto the view model. Empty shows loading, Success
 * hands off to getUserProfile without changing loading here, and Failure hides loading and posts
 * the error text.
 */
package io.solrerio.conferencingbooking.presentation.login

import booking2.AuthToken
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class LoginBySsoCollector(private val model: LoginViewModel) :
    FlowCollector<Resource<AuthToken>> {

    override suspend fun emit(value: Resource<AuthToken>) {
        handleLoginBySsoResult(value)
    }

    private suspend fun handleLoginBySsoResult(result: Resource<AuthToken>) {
        when (result) {

            is Resource.Success -> model.getUserProfile()

            is Resource.Failure -> {
                model.run {
                    loadingState.emit(false)
                    val message = result.error?.message
                    // A null or empty message becomes an empty string, so errorMessages never
                    // receives null from this path.
                    errorMessages.emit(if (message.isNullOrEmpty()) "" else message)
                }
            }

            is Resource.Empty -> {
                model.loadingState.emit(true)
            }

            else -> Unit
        }
    }

}
