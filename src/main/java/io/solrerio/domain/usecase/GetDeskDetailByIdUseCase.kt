/*
 * Fetches one desk's detail by id from the workspace API and emits it once, inside a flow wrapped
 * by buildFlow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.Desk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeskDetailByIdUseCase(
    private val repository: WorkspaceApi
) {

    fun invoke(id: Long): Flow<Result2<Desk>> = buildFlow(
        flow {
            // Each collection reruns this API call.
            emit(repository.getDeskDetailById(id))
        }
    )
}
