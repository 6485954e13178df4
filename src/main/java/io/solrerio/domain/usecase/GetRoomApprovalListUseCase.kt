/*
 * Fetches room approvals from ApprovalApi for an optional status and emits the one result,
 * unchanged, through a buildFlow-wrapped flow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ApprovalApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RoomApproval
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomApprovalListUseCase constructor(
    private val repository: ApprovalApi
) {
    /**
     * A null status is forwarded to the repository as is.
     */
    operator fun invoke(status: String?): Flow<Result2<List<RoomApproval>>> {
        return flow {
            emit(repository.getRoomApprovalList(status))
        }.buildFlow()
    }
}
