/*
 * Wraps the profile picture update from UserApi in a cold one-emission flow passed through
 * buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.UpdateProfilePictureParam
import app.reservation.api.UserApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateProfilePictureUseCase(
    private val repository: UserApi
) {
    operator fun invoke(
        param: UpdateProfilePictureParam
    ): Flow<Result2<Unit>> {
        return buildFlow(
            flow {
                // Runs on collection, not on invoke; each collector resends the update.
                emit(repository.updateProfilePicture(param))
            })
    }
}
