/*
 * Maps an approval action on a reservation request to one repository call, deferred into a flow
 * builder block that emits its single Result2, with buildFlow applied to that flow.
 */
package io.solrerio.domain.usecase

import app.reservation.api.ApprovalApi
import app.resources.Result2
import io.solrerio.core.customview.RejectionReason
import io.solrerio.core.extensions.buildFlow
import io.solrerio.domain.enumType.ApprovalReservationActionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ActionApprovalReservationUseCase(private val repository: ApprovalApi) {

    operator fun invoke(
        requestId: String,
        action: ApprovalReservationActionType,
        rejectReason: RejectionReason? = null
    ): Flow<Result2<Unit>> {
        return flow<Result2<Unit>> {
            val result = when (action) {
                ApprovalReservationActionType.REJECT -> {
                    repository.rejectReservation(
                        requestId,
                        rejectReason ?: RejectionReason("")
                    )
                }

                ApprovalReservationActionType.APPROVE -> {
                    repository.approveReservation(requestId)
                }

                ApprovalReservationActionType.CANCEL -> {
                    repository.cancelReservation(requestId)
                }
            }
            emit(result)
        }.buildFlow()
    }
}
