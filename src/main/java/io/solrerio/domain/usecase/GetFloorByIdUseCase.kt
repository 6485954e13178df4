/*
 * Fetches one floor by its id from the workspace API and emits the Result2 as is. The local named
 * list holds a single Floor result.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Floor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.resources.Result2

class GetFloorByIdUseCase(private val repository: WorkspaceApi) {

    operator fun invoke(param: Long): Flow<Result2<Floor>> = buildFlow(flow {
        val list = repository.getFloorById(param)
        emit(list)
    })
}
