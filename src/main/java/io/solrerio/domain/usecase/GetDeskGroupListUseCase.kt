/*
 * Fetches the desk groups matching a DeskGroupParam from the workspace API and emits that result
 * once, inside a flow handed to buildFlow.
 */
package io.solrerio.domain.usecase

import app.param.DeskGroupParam
import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.DeskGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeskGroupListUseCase(
    private val repository: WorkspaceApi
) {
    fun invoke(param: DeskGroupParam): Flow<Result2<List<DeskGroup>>> = buildFlow(
        flow {
            // Emitted as returned, unsorted.
            emit(repository.getDeskGroupList(param))
        }
    )
}
