/*
 * Wraps the UserApi profile request in a cold flow and passes it through buildFlow to the caller.
 */
package io.solrerio.domain.usecase

import app.reservation.api.UserApi
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.resources.Result2

class GetUserProfileUseCase(
    private val repository: UserApi
) {
    operator fun invoke(): Flow<Result2<User>> {
        // The request runs again on every collection.
        return buildFlow(flow { emit(repository.getUserProfile()) })
    }
}
