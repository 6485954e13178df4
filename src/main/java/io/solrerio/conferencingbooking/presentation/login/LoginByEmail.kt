/*
 * Collects the email login flow for a request, handing each state to LoginByEmailCollector.
 */
package io.solrerio.conferencingbooking.presentation.login

import io.solrerio.conferencingbooking.legacy.data.remote.request.LoginGreMfaRequest

suspend fun LoginViewModel.loginByEmail(request: LoginGreMfaRequest) {
    loginByEmailUseCase.loginByEmail(request).collect(LoginByEmailCollector(this))
}
