/*
 * Fetches one room's info by id: invoke wraps a single repository call in a flow that emits its
 * result once, then passes that flow to buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RoomInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomByIdUseCase(
    private val repository: WorkspaceApi,
) {

    operator fun invoke(id: Long): Flow<Result2<RoomInfo>> = buildFlow(flow {
        emit(repository.getRoomById(id))
    })

}
