/*
 * Sends a user profile update through UserApi, emitting its Result2 once from a cold flow that
 * buildFlow wraps.
 */
package io.solrerio.domain.usecase

import app.param.UpdateUserProfileParam
import app.reservation.api.UserApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateUserProfileUseCase(
    private val repository: UserApi
) {
    operator fun invoke(
        userProfileParam: UpdateUserProfileParam
    ): Flow<Result2<Unit>> {
        return buildFlow(
            flow {
                // Fires only on collection, once per collector.
                emit(repository.updateUser(userProfileParam))
            }
        )
    }
}
