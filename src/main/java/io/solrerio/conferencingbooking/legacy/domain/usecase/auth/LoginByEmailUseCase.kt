/*
 * Performs email login by sending a LoginGreMfaRequest to AuthApi.loginGreMfa; buildFlow wraps the
 * single emitted result into a Flow of Resource of AuthAction.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import network.api.AuthApi
import io.solrerio.conferencingbooking.legacy.data.remote.request.LoginGreMfaRequest
import io.solrerio.conferencingbooking.legacy.domain.model.AuthAction
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoginByEmailUseCase(
    private val repository: AuthApi
) {
    fun loginByEmail(request: LoginGreMfaRequest): Flow<Resource<AuthAction>> =
        buildFlow(flow {
            // The request goes out only when the flow is collected, once per collection.
            emit(repository.loginGreMfa(request))
        })
}
