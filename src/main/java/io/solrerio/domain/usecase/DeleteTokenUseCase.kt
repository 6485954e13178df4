/*
 * Wraps the session API's token deletion in a Flow, so callers run it by invoking the use case and
 * collecting.
 */
package io.solrerio.domain.usecase

import app.param.DeleteTokenParam
import app.reservation.api.SessionApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteTokenUseCase(private val repository: SessionApi) {

    /**
     * The flow is cold: deleteToken runs only when collected, and runs again on each new
     * collection.
     */
    operator fun invoke(param: DeleteTokenParam): Flow<Result2<Unit>> = flow {
        emit(repository.deleteToken(param))
    }.buildFlow()

}
