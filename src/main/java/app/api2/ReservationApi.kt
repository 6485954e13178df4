/*
 * Declares the Retrofit calls for room and desk reservations, colleague lookups and user search.
 * Several endpoints are declared twice under different names. The pair shares the URL and method
 * but decodes into a different type or discards the body, so callers can pick the shape they need.
 * Most filters are nullable and dropped from the query when null. Every reply arrives as a
 * Retrofit Response that must be checked for success.
 */
package app.api2

import app.param.UpdateRoomReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskExtendRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskMultiDaysRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskReservationResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.ReservationRoomResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.ResvRoomTimeResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.RoomReservationResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.UserListResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Colleague
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Reservation API service (v2). Covers room + desk reservations, colleagues, users,
 * room time suggestions.
 */
interface ReservationApi {

    // ── Room reservations ──────────────────────────────────────────────────

    @GET("/p/common/api/v2/reservations/room")
    suspend fun getRoomReservationsPaged(
        @Query("buildingId") buildingId: Long?,
        @Query("roomId") roomId: Long?,
        @Query("floorId") floorId: Long?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<ReservationRoomResponse>

    /**
     * Unlike getRoomReservationsPaged, this call takes no paging values and returns a plain list
     * of Reservation.
     */
    @GET("/p/common/api/v2/reservations/room/all")
    suspend fun getAllRoomReservations(
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("roomId") roomId: Long?,
        @Query("buildingId") buildingId: Long?,
        @Query("floorId") floorId: Long?
    ): Response<List<Reservation>>

    /**
     * Reads the current user's room bookings from the users/me path, filtered only by a time
     * range, and decodes them as RoomReservationResponse.
     */
    @GET("/p/common/api/v2/users/me/reservations/room/all")
    suspend fun getRoomReservations(
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<List<RoomReservationResponse>>

    /**
     * Uses the same URL as getRoomReservations but also sends building, room and floor filters,
     * and decodes into Reservation. Null filters are omitted, so with all three null the query is
     * identical to that call's.
     */
    @GET("/p/common/api/v2/users/me/reservations/room/all")
    suspend fun getUserRoomReservations(
        @Query("buildingId") buildingId: Long?,
        @Query("roomId") roomId: Long?,
        @Query("floorId") floorId: Long?,
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<List<Reservation>>

    @GET("/p/common/api/v2/reservations/room/{id}")
    suspend fun getRoomReservation(
        @Path("id") reservationId: Long
    ): Response<Reservation>

    /**
     * Uses the same URL as getRoomReservation but decodes the reply into RoomReservationResponse.
     */
    @GET("/p/common/api/v2/reservations/room/{id}")
    suspend fun getRoomReservationDetail(
        @Path("id") id: Long
    ): Response<RoomReservationResponse>

    @POST("/p/common/api/v2/reservations/room")
    suspend fun createRoomReservation(
        @Body reservation: ReservationRoomRequest
    ): Response<Reservation>

    /**
     * Sends UpdateRoomReservationParam as a PATCH and decodes the reply as Reservation.
     * updateRoomReservation hits the same URL with the same body type but drops the reply.
     */
    @PATCH("/p/common/api/v2/reservations/room/{id}")
    suspend fun replaceRoomReservation(
        @Path("id") reservationId: Long,
        @Body reservation: UpdateRoomReservationParam
    ): Response<Reservation>

    @DELETE("/p/common/api/v2/reservations/room/{id}")
    suspend fun deleteRoomReservation(
        @Path("id") reservationId: Long
    ): Response<Unit>

    /** Same URL and method as deleteRoomReservation. */
    @DELETE("/p/common/api/v2/reservations/room/{id}")
    suspend fun cancelRoomReservation(
        @Path("id") reservationId: Long
    ): Response<Unit>

    /**
     * Extension is a GET that puts the extra time in the duration query. For example, 30 sends
     * duration=30, and the reply is decoded as Reservation.
     */
    @GET("/p/common/api/v2/reservations/room/{id}/extend")
    suspend fun prolongRoomReservation(
        @Path("id") reservationId: Long,
        @Query("duration") durationInMinute: Long
    ): Response<Reservation>

    /**
     * The room profile id is a String here, sent as roomProfile. from and to take the caller's
     * startTime and endTime.
     */
    @GET("/p/common/api/v2/reservations/room/time-suggestions")
    suspend fun getRoomTimeSuggestions(
        @Query("floorId") floorId: Long?,
        @Query("from") startTime: String?,
        @Query("to") endTime: String?,
        @Query("roomProfile") roomProfileId: String?
    ): Response<List<ResvRoomTimeResponse>>

    /**
     * Ends a reservation through a GET on the end sub-path. endRoomReservation is the same request
     * under another name.
     */
    @GET("/p/common/api/v2/reservations/room/{id}/end")
    suspend fun finishRoomReservation(
        @Path("id") id: Long
    ): Response<Unit>

    @PATCH("/p/common/api/v2/reservations/room/{id}")
    suspend fun updateRoomReservation(
        @Path("id") id: Long,
        @Body request: UpdateRoomReservationParam
    ): Response<Unit>

    /**
     * Sends the same request as prolongRoomReservation but discards the body.
     */
    @GET("/p/common/api/v2/reservations/room/{id}/extend")
    suspend fun extendRoomReservation(
        @Path("id") id: Long,
        @Query("duration") duration: Long
    ): Response<Unit>

    @GET("/p/common/api/v2/reservations/room/{id}/end")
    suspend fun endRoomReservation(
        @Path("id") id: Long
    ): Response<Unit>

    // ── Desk reservations ──────────────────────────────────────────────────

    @GET("/p/common/api/v2/reservations/desk/colleague/current")
    suspend fun getCurrentColleagues(
        @Query("creator") creator: String?,
        @Query("buildingId") building: Long,
        @Query("floorId") floor: Long?,
        @Query("deskGroupId") deskGroup: Long?
    ): Response<List<Colleague>>

    /**
     * Reads one colleague's desk reservation by id and decodes it as Reservation.
     */
    @GET("/p/common/api/v2/reservations/desk/colleague/{id}")
    suspend fun getDeskColleagueReservation(
        @Path("id") id: Long
    ): Response<Reservation>

    /**
     * Reads the current user's desk bookings within a time range. getUserDeskReservations uses the
     * same URL and parameters but decodes into Reservation.
     */
    @GET("/p/common/api/v2/users/me/reservations/desk/all")
    suspend fun getDeskReservations(
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<List<DeskReservationResponse>>

    @GET("/p/common/api/v2/users/me/reservations/desk/all")
    suspend fun getUserDeskReservations(
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<List<Reservation>>

    /**
     * A desk booking is cancelled with DELETE on its path. finishDeskReservation instead uses GET
     * on the end sub-path.
     */
    @DELETE("/p/common/api/v2/reservations/desk/{id}")
    suspend fun cancelDeskReservation(
        @Path("id") reservationId: Long
    ): Response<Unit>

    @GET("/p/common/api/v2/reservations/desk/{id}/end")
    suspend fun finishDeskReservation(
        @Path("id") id: Long
    ): Response<Unit>

    /**
     * The reply is decoded as Unit, so unlike createRoomReservation, no reservation comes back to
     * the caller.
     */
    @POST("/p/common/api/v2/reservations/desk")
    suspend fun createDeskReservation(
        @Body reservation: ReservationDeskRequest
    ): Response<Unit>

    /**
     * A multi-day group booking is sent as a single ReservationDeskMultiDaysRequest, and the reply
     * body is discarded.
     */
    @POST("p/common/api/v2/reservations/desk/groups/multi-days")
    suspend fun createDeskGroupReservationsMultiDays(
        @Body reservation: ReservationDeskMultiDaysRequest
    ): Response<Unit>

    /**
     * Desk extension is a PATCH that carries its details in the body, unlike room extension, which
     * passes duration as a GET query.
     */
    @PATCH("/p/common/api/v2/reservations/desk/extend")
    suspend fun extendDeskReservation(
        @Body request: DeskExtendRequest
    ): Response<Unit>

    // ── Users ──────────────────────────────────────────────────────────────

    @GET("/p/common/api/users")
    suspend fun searchUsers(
        @Query("path") path: String?,
        @Query("limit") limit: Int
    ): Response<UserListResponse>

}
