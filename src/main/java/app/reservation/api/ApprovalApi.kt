/*
 * Declares suspending approval calls on reservations; approve, reject and cancel return
 * Result2<Unit>, while queries return RoomApproval lists.
 */
package app.reservation.api

import app.resources.Result2
import io.solrerio.core.customview.RejectionReason
import io.solrerio.domain.model.RoomApproval

interface ApprovalApi {
    suspend fun approveReservation(reservationId: String): Result2<Unit>

    suspend fun getBookingApprovalByStatus(
        status: String
    ): Result2<List<RoomApproval>>

    /**
     * Unlike getBookingApprovalByStatus, status may be null here.
     */
    suspend fun getRoomApprovalList(
        status: String?
    ): Result2<List<RoomApproval>>

    suspend fun rejectReservation(id: String, reason: RejectionReason): Result2<Unit>

    suspend fun cancelReservation(id: String): Result2<Unit>
}
