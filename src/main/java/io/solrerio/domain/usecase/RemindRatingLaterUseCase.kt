/*
 * Wraps the UserApi remindRatingLater call in a cold flow passed through buildFlow, and nothing is
 * sent until the flow is collected.
 */
package io.solrerio.domain.usecase

import app.reservation.api.UserApi
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.resources.Result2

class RemindRatingLaterUseCase(
    private val repository: UserApi
) {
    operator fun invoke(): Flow<Result2<Unit>> {
        return buildFlow(flow { emit(repository.remindRatingLater()) })
    }
}
