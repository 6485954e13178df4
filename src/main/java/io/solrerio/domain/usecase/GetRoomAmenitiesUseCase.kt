/*
 * Requests the amenities for the room described by RoomParam from WorkspaceApi and emits that
 * single result, unmodified, through a flow finished with buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.RoomParam
import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RoomAmenity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomAmenitiesUseCase constructor(
    private val repository: WorkspaceApi
) {
    operator fun invoke(request: RoomParam): Flow<Result2<List<RoomAmenity>>> {
        return flow {
            // The request runs on each collection.
            emit(repository.getRoomAmenities(request))
        }.buildFlow()
    }
}
