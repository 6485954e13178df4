/*
 * Declares the Retrofit calls that list, create, extend, end and delete desk and room
 * reservations, plus lookups for colleagues, room time suggestions, participants, QR-linked
 * reservations and weekly counts. Paths under /users/me act on the signed-in user, and the others
 * act on reservations in general. Time windows go as from and to strings passed through unchanged,
 * and a null bound is dropped. Most mutating calls return Response<Unit>, so success is read from
 * the status code alone.
 */
package app.api

import app.api.response.AvailableRoomResponse
import app.api.response.ColleagueResponse
import app.api.response.DeskReservationProfileResponse
import app.api.response.DeskReservationResponse2
import app.api.response.PaginationResponse
import app.api.response.ParticipantsResponse
import app.api.response.ReservationDailyCountsResponse
import app.api.response.RoomReservationResponse2
import app.param.CreateDeskReservationParam
import app.param.CreateMultiDaysDeskReservationParam
import app.param.CreateRoomReservationParam
import app.param.DeskReservationProfileParam
import app.param.ExtendDeskParam
import app.param.UpdateRoomReservationParam
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ReservationApi {

    /*Desk*/
    @GET("/p/common/api/v2/users/me/reservations/desk/")
    suspend fun getDeskReservationsWithPagination(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<PaginationResponse<DeskReservationResponse2>>

    /**
     * Returns the same desk reservations as the paged call above, but at the /all path with no
     * page or size, read as a plain list.
     */
    @GET("/p/common/api/v2/users/me/reservations/desk/all")
    suspend fun getDeskReservations(
        @Query("from") from: String?,
        @Query("to") to: String?,
    ): Response<List<DeskReservationResponse2>>

    @POST("/p/common/api/v2/reservations/desk")
    suspend fun createDeskReservation(@Body body: CreateDeskReservationParam): Response<Unit>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * slash-led paths here replace that path from the host root.
     */
    @POST("p/common/api/v2/reservations/desk/groups/multi-days")
    suspend fun createMultiDaysDeskReservation(
        @Body body: CreateMultiDaysDeskReservationParam
    ): Response<Unit>

    /**
     * Desk extension sends a PUT body, while room extension below is a GET with the id in the path
     * and the duration in the query.
     */
    @PUT("/p/common/api/v2/reservations/desk/extend")
    suspend fun extendDeskReservation(@Body body: ExtendDeskParam): Response<Unit>

    /**
     * Ending is a GET to the /end path, and deskId fills the {id} segment.
     */
    @GET("/p/common/api/v2/reservations/desk/{id}/end")
    suspend fun endDeskReservation(@Path("id") deskId: Long): Response<Unit>

    /**
     * A DELETE on the same {id} path that /end uses.
     */
    @DELETE("/p/common/api/v2/reservations/desk/{id}")
    suspend fun deleteDeskReservation(@Path("id") deskId: Long): Response<Unit>

    /**
     * creator and buildingId are required and always sent, while floor and desk_group narrow the
     * search only when they are not null.
     */
    @GET("/p/common/api/v2/reservations/desk/colleague/current")
    suspend fun findReservationColleague(
        @Query("creator") creator: String,
        @Query("buildingId") building: Long,
        @Query("floorId") floor: Long?,
        @Query("deskGroupId") desk_group: Long?
    ): Response<List<ColleagueResponse>>

    /**
     * One POST serves both create and update of the reservation profile and returns a
     * DeskReservationProfileResponse.
     */
    @POST("/p/common/api/v2/desks/reservation/profile")
    suspend fun createORUpdateReservationProfile(
        @Body body: DeskReservationProfileParam
    ): Response<DeskReservationProfileResponse>


    /*Room*/
    @GET("/p/common/api/v2/users/me/reservations/room/all")
    suspend fun getRoomReservationsWithPagination(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("from") from: String?,
        @Query("to") to: String?,
    ): Response<PaginationResponse<RoomReservationResponse2>>

    /**
     * Lists room reservations in general, filtered by any non-null building, floor and room id.
     */
    @GET("/p/common/api/v2/reservations/room/all")
    suspend fun getRoomReservations(
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("buildingId") building: Long?,
        @Query("floorId") floor: Long?,
        @Query("roomId") room: Long?,
    ): Response<List<RoomReservationResponse2>>

    /**
     * Uses the same path as the paged room call above and the same filters as getRoomReservations,
     * but sends no page or size and reads a plain list.
     */
    @GET("/p/common/api/v2/users/me/reservations/room/all")
    suspend fun getMyRoomReservations(
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("buildingId") building: Long?,
        @Query("floorId") floor: Long?,
        @Query("roomId") room: Long?,
    ): Response<List<RoomReservationResponse2>>

    @POST("/p/common/api/v2/reservations/room")
    suspend fun createRoomReservation(@Body body: CreateRoomReservationParam): Response<Unit>

    /**
     * roomId fills the {id} path segment, and the changes travel in the body.
     */
    @PUT("/p/common/api/v2/reservations/room/{id}")
    suspend fun updateRoomReservation(
        @Path("id") roomId: Long, @Body body: UpdateRoomReservationParam
    ): Response<Unit>

    @GET("/p/common/api/v2/reservations/room/{id}/end")
    suspend fun endRoomReservation(@Path("id") roomId: Long): Response<Unit>

    /**
     * duration is sent in the query as the plain number the caller gives.
     */
    @GET("/p/common/api/v2/reservations/room/{id}/extend")
    suspend fun extendRoomReservation(
        @Path("id") roomId: Long, @Query("duration") duration: Long,
    ): Response<Unit>

    @DELETE("/p/common/api/v2/reservations/room/{id}")
    suspend fun deleteRoomReservation(@Path("id") roomId: Long): Response<Unit>

    /**
     * Asks for room time suggestions, and every filter, including floorId and roomProfile, is
     * dropped when null.
     */
    @GET("/p/common/api/v2/reservations/room/time-suggestions")
    suspend fun findAvailableRoom(
        @Query("floorId") floorId: Long?,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("roomProfile") roomProfile: String?,
    ): Response<List<AvailableRoomResponse>>

    /**
     * Sits under /p/common/api without the v2 segment, and path and limit are both required query
     * values.
     */
    @GET("/p/common/api/users")
    suspend fun getParticipants(
        @Query("path") path: String, @Query("limit") limit: Int
    ): Response<ParticipantsResponse>

    /**
     * Retrofit URL-encodes the scanned code into one path segment, and the reply is read as a list
     * of room reservations.
     */
    @GET("/p/common/api/v2/check-in/room/reservations/{code}")
    suspend fun getRoomReservationByQR(
        @Path("code") code: String
    ): Response<List<RoomReservationResponse2>>

    /**
     * Counts come back combined per week, and timeZone, like from and to, is passed as given text
     * and omitted when null.
     */
    @GET("/p/common/api/v2/users/me/reservations/combine/weekly/count")
    suspend fun getReservationCount(
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("timeZone") timeZone: String?
    ): Response<ReservationDailyCountsResponse>
}
