/*
 * Fetches the desk profile list for the given id from the workspace API as a single-emission flow
 * wrapped by buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.DeskProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeskProfileByBuildingIdUseCase(
    private val repository: WorkspaceApi
) {
    fun invoke(id: Long): Flow<Result2<List<DeskProfile>>> = buildFlow(
        flow {
            // Invoked on each collection.
            emit(repository.getDeskProfileList(id))
        }
    )
}
