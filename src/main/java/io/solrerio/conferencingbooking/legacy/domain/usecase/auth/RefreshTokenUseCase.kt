/*
 * Exposes the token refresh as a flow: the inner flow calls refreshToken only when collected and
 * hands the AuthToken to buildFlow.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import booking2.AuthToken
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.AuthApi

class RefreshTokenUseCase(
    private val repository: AuthApi
) {
    operator fun invoke(): Flow<Resource<AuthToken>> = buildFlow(flow { emit(repository.refreshToken()) })
}
