/*
 * Wraps AuthApi.verifyPuzzle in a cold Flow that emits its result. buildFlow then shapes that
 * result into Resource states for the caller.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import booking2.AuthToken
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.AuthApi

class VerifyPuzzleUseCase(
    private val repository: AuthApi
) {
    /**
     * Collecting twice sends the puzzle request twice, because the call sits inside the flow
     * builder.
     */
    operator fun invoke(request: Map<String, String>): Flow<Resource<AuthToken>> = flow {
        emit(repository.verifyPuzzle(request))
    }.buildFlow()
}
