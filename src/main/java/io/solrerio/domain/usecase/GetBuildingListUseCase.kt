/*
 * Requests the building list from the workspace API as a cold flow emitting one result.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Building
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetBuildingListUseCase(
    private val repository: WorkspaceApi
) {
    operator fun invoke(): Flow<Result2<List<Building>>> {
        // Takes no input, so every collection issues the same request again.
        return flow { emit(repository.getBuildingList()) }.buildFlow()
    }
}
