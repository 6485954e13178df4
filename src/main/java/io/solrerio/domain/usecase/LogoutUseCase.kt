/*
 * Turns the SessionApi logout call into a cold flow passed through buildFlow, and the call runs
 * only when the flow is collected.
 */
package io.solrerio.domain.usecase

import app.reservation.api.SessionApi
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.resources.Result2

class LogoutUseCase(
    private val repository: SessionApi
) {
    operator fun invoke(): Flow<Result2<Unit>> {
        return buildFlow(flow { emit(repository.logout()) })
    }
}
