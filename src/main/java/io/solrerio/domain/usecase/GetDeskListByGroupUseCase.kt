/*
 * Fetches the desks selected by a DeskParam from the workspace API and emits that single result
 * through buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.DeskParam
import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Desk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeskListByGroupUseCase(
    private val repository: WorkspaceApi
) {
    fun invoke(param: DeskParam): Flow<Result2<List<Desk>>> = buildFlow(
        flow {
            // No sorting is applied here.
            emit(repository.getDeskListByGroup(param))
        }
    )
}
