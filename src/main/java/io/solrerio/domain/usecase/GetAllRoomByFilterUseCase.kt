/*
 * Wraps a filtered room query on the workspace API in a cold flow that emits one result.
 */
package io.solrerio.domain.usecase

import app.param.RoomParam
import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RoomInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetAllRoomByFilterUseCase(
    private val repository: WorkspaceApi
) {
    operator fun invoke(request: RoomParam): Flow<Result2<List<RoomInfo>>> {
        // The call runs anew on each collection, not when invoke is called.
        return flow { emit(repository.getAllRoomByFilter(request)) }
            .buildFlow()
    }
}
