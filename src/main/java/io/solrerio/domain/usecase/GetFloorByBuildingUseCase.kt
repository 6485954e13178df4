/*
 * Looks up the floors of the building with the given id through the workspace API and emits that
 * single Result2 unchanged, inside buildFlow's wrapping.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Floor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.resources.Result2

class GetFloorByBuildingUseCase(private val repository: WorkspaceApi) {

    operator fun invoke(buildingId: Long): Flow<Result2<List<Floor>>> = buildFlow(flow {
        val list = repository.getFloorList(buildingId)
        emit(list)
    })
}
