package io.solrerio.domain.usecase

import app.reservation.api.UserApi
import resources.Resource
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RatingFeedback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetIsRemindRatingUseCase constructor(
    private val repository: UserApi
) {
    /**
     * Emits the repository result as it stands; a null feedback is part of the declared type, so
     * collectors must handle it.
     */
    operator fun invoke(): Flow<Resource<RatingFeedback?>> {
        return flow {
            emit(repository.getIsRemindRating())
        }.buildFlow()
    }
}
