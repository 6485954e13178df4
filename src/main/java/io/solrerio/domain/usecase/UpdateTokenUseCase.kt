/*
 * Sends the FCM token update through SessionApi as a single Result2 emission inside a cold flow
 * wrapped by buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.UpdateFcmParam
import app.reservation.api.SessionApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateTokenUseCase(
    private val repository: SessionApi
) {
    operator fun invoke(param: UpdateFcmParam): Flow<Result2<Unit>> {
        return buildFlow(
            flow {
                // Called anew on every collection.
                emit(repository.updateFcmToken(param))
            })
    }
}
