/*
 * Exposes the workspace API's available-desk query for a desk parameter as a single-value flow.
 */
package io.solrerio.domain.usecase

import app.param.DeskParam
import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Desk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetAvailableDeskListUseCase(
    private val repository: WorkspaceApi
) {
    operator fun invoke(param: DeskParam): Flow<Result2<List<Desk>>> {
        // No request happens until collection, and each collector triggers its own call.
        return flow { emit(repository.getAvailableDeskList(param)) }.buildFlow()
    }
}
