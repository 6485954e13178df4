/*
 * Fetches booking approvals with one status from the approval API as a cold, single-emission flow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ApprovalApi
import app.resources.Result2
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.model.RoomApproval
import io.solrerio.domain.model.RoomApprovalStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetBookingApprovalByStatusUseCase(
    private val repository: ApprovalApi
) {
    operator fun invoke(status: RoomApprovalStatus): Flow<Result2<List<RoomApproval>>> {
        // The API receives the status's apiValue rather than the enum itself, so
        // RoomApprovalStatus supplies what the API sees.
        return flow { emit(repository.getBookingApprovalByStatus(status.apiValue)) }.buildFlow()
    }
}
