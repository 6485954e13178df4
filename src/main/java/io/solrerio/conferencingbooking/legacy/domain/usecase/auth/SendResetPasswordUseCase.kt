/*
 * Sends the reset request through sendResetPassLink and passes a one-value flow to buildFlow, so
 * the API call runs only when the flow is collected.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import io.solrerio.conferencingbooking.legacy.data.remote.request.SendResetPassLinkRequest
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.AuthApi

class SendResetPasswordUseCase(
    private val repository: AuthApi
) {
    operator fun invoke(request: SendResetPassLinkRequest): Flow<Resource<Unit>> = buildFlow(flow {
        emit(repository.sendResetPassLink(request))
    })
}
