/*
 * Wraps one call to UserApi.getIsRemindRating in a cold flow passed through buildFlow, so
 * collectors receive the rating-feedback result as a single emission.
 */
package io.solrerio.domain.usecase

import app.reservation.api.UserApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RatingFeedback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetIsRemindRatingUseCase constructor(
    private val repository: UserApi
) {
    /**
     * Emits the repository result as it stands.
     */
    operator fun invoke(): Flow<Result2<RatingFeedback>> {
        return flow {
            // The request runs again on every collection, because flow builders are cold.
            emit(repository.getIsRemindRating())
        }.buildFlow()
    }
}
