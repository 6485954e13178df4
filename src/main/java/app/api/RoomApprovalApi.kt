/*
 * Declares the Retrofit calls for room booking approval: listing requests by status, approving,
 * rejecting with a reason, and cancelling. Each action posts to its own path with the request id
 * as a string segment.
 */
package app.api

import app.api.response.ApprovalRoomResponse
import app.api.response.PaginationResponse
import io.solrerio.core.customview.RejectionReason
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RoomApprovalApi {

    /**
     * requestStatuses is a single required string, so every paged lookup filters by status.
     */
    @GET("/p/common/api/v2/approval/room/request")
    suspend fun getBookingApprovalByStatus(
        @Query("requestStatuses") requestStatuses: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PaginationResponse<ApprovalRoomResponse>>

    @POST("/p/common/api/v2/approval/room/request/approve/{requestId}")
    suspend fun approveReservation(
        @Path("requestId")
        requestId: String
    ): Response<Unit>

    /**
     * The rejection reason travels as the request body, next to the id in the path.
     */
    @POST("/p/common/api/v2/approval/room/request/reject/{requestId}")
    suspend fun rejectReservation(
        @Path("requestId")
        requestId: String,
        @Body rejectionReason: RejectionReason
    ): Response<Unit>

    /**
     * Unlike the paged lookup, the status filter is optional here, and all matches come back as
     * one list.
     */
    @GET("/p/common/api/v2/approval/room/request/requestor/all")
    suspend fun getAllRoomApproval(
        @Query("requestStatuses") requestStatuses: String?
    ): Response<List<ApprovalRoomResponse>>

    @POST("/p/common/api/v2/approval/room/request/cancel/{requestId}")
    suspend fun cancelReservation(
        @Path("requestId")
        requestId: String,
    ): Response<Unit>

}
