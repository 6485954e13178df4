/*
 * Fetches a single desk group by id from the workspace API as a one-value flow passed through
 * buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.DeskGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeskGroupByIdUseCase(
    private val repository: WorkspaceApi
) {

    fun invoke(param: Long): Flow<Result2<DeskGroup>> = buildFlow(
        flow {
            // Called lazily, on collection.
            emit(repository.getDeskGroupById(param))
        }
    )
}
