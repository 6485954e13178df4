/*
 * Loads one building by its id from the workspace API inside a cold flow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Building
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetBuildingByIdUseCase(
    private val repository: WorkspaceApi
) {
    operator fun invoke(id: Long): Flow<Result2<Building>> {
        // The id is forwarded as given, and the call runs on each collection.
        return flow { emit(repository.getBuildingById(id)) }.buildFlow()
    }
}
