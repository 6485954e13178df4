/*
 * Wraps AuthApi.verifyResendCodeLogin in a cold Flow whose Resource carries no data. Only its
 * Success or Failure state matters to collectors.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.AuthApi

class VerifyResendCodeLoginUseCase(
    private val repository: AuthApi
) {
    /**
     * The call runs once per collection, and buildFlow supplies the Resource state handling.
     */
    operator fun invoke(request: Map<String, String>): Flow<Resource<Unit>> = flow {
        emit(repository.verifyResendCodeLogin(request))
    }.buildFlow()
}
