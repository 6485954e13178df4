/*
 * Logs in through SSO by passing an SsoLoginRequest to AuthApi.loginSso, with buildFlow wrapping
 * the returned token as a Resource stream.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import network.api.AuthApi
import booking2.AuthToken
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoginBySSOUseCase(
    private val repository: AuthApi
)   {
    fun loginBySso(request: SsoLoginRequest): Flow<Resource<AuthToken>> =
        buildFlow(flow {
            // Nothing is sent until the flow is collected; each collection repeats the call.
            emit(repository.loginSso(request))
        })
}
