/*
 * Implements ApprovalApi by running each RoomApprovalApi call through networkHandling, which takes
 * a request lambda and a lambda that turns the response into the value returned as Result2. The
 * list methods convert every item with mapTo and RoomApprovalMapper, while approve, cancel and
 * reject drop the response body and return Unit.
 */
package io.solrerio.data.repository

import app.api.RoomApprovalApi
import app.reservation.api.ApprovalApi
import app.resources.Result2
import io.solrerio.core.customview.RejectionReason
import io.solrerio.core.extensions.mapTo
import io.solrerio.data.networkHandling
import io.solrerio.domain.model.RoomApproval
import mapper.RoomApprovalMapper

class ApprovalReservationRepositoryImpl(
    private val approvalService: RoomApprovalApi,
    private val roomApprovalMapper: RoomApprovalMapper
): ApprovalApi {

    /**
     * A null status is passed unchanged as requestStatuses.
     */
    override suspend fun getRoomApprovalList(status: String?): Result2<List<RoomApproval>> =
        networkHandling({
            approvalService.getAllRoomApproval(requestStatuses = status)
        }, { response ->
            response.map { it.mapTo(roomApprovalMapper) }
        })

    /**
     * Unlike getRoomApprovalList, this response is read through its data field before the items
     * are mapped.
     */
    override suspend fun getBookingApprovalByStatus(status: String): Result2<List<RoomApproval>> =
        networkHandling({
            // Page 1 of size 20 on every call, and callers cannot change it.
            approvalService.getBookingApprovalByStatus(requestStatuses = status, page = 1, size = 20)
        }, { response ->
            response.data.map { it.mapTo(roomApprovalMapper) }
        })

    override suspend fun approveReservation(id: String): Result2<Unit> =
        networkHandling({
            approvalService.approveReservation(id)
        }, {
            // Only the outcome matters here, so the body is dropped and callers get Unit.
            Unit
        })

    override suspend fun cancelReservation(id: String): Result2<Unit> =
        networkHandling({
            approvalService.cancelReservation(id)
        }, {
            Unit
        })

    override suspend fun rejectReservation(id: String, rejectionReason: RejectionReason): Result2<Unit> =
        networkHandling({
            approvalService.rejectReservation(id, rejectionReason)
        }, {
            Unit
        })

}
