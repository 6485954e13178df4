/*
 * Suspending reservation calls serve rooms, desks and desk groups. They cover searching and
 * listing, fetching one by id, creating, prolonging or extending, updating status, reading options
 * and time slots, and ending, cancelling, confirming or deleting, plus guest and colleague
 * lookups. Room and desk searches come in pairs over the same param type: one returns a raw
 * Response holding a Reservation list, the other a Resource holding the typed room or desk
 * reservation model. Callers must check which wrapper each method uses, because Resource and
 * Response are handled differently.
 */
package network.api

import app.param.UpdateRoomReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.FindColleagueRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskMultiDaysRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResvRoomTimeRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.UserListRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ReservationRoomResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.ResvRoomTimeResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Colleague
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.utils.Resource
import retrofit2.Response

interface ReservationApi {
    /**
     * searchRoomReservations and getRoomReservationsByParam have the same signature, and both
     * return a Response holding a Reservation list.
     */
    suspend fun searchRoomReservations(
        param: RoomReservationParam
    ): Response<List<Reservation>>

    suspend fun getRoomReservation(
        id: Long
    ): Resource<RoomReservation>

    suspend fun listRoomReservations(
        param: RoomReservationParam
    ): Resource<List<RoomReservation>>

    suspend fun getRoomReservationOptions(
        param: RoomReservationParam
    ): Response<ReservationRoomResponse>

    suspend fun getRoomTimeSlots(
        body: ResvRoomTimeRequest
    ): Response<List<ResvRoomTimeResponse>>

    /**
     * Prolongs the reservation with this id by duration; extendRoomReservationById takes the same
     * pair of values but returns a Resource of Unit.
     */
    suspend fun prolongRoomReservation(
        id: Long,
        duration: Long
    ): Response<Reservation>

    /**
     * Takes the same UserListRequest as UserApi.searchUsers but returns a Resource holding a Guest
     * list.
     */
    suspend fun getGuestList(
        param: UserListRequest
    ): Resource<List<Guest>>

    suspend fun getReservation(
        id: Long
    ): Response<Reservation>

    suspend fun finishRoomReservation(
        id: Long
    ): Response<Unit>

    suspend fun cancelDeskGroupReservation(
        id: Long
    ): Response<Unit>

    suspend fun confirmDeskGroupReservation(
        id: Long
    ): Response<Unit>

    suspend fun deleteReservation(
        id: Long
    ): Response<Unit>

    /**
     * endRoomReservationById returns a Resource, while finishRoomReservation takes the same id and
     * returns a raw Response.
     */
    suspend fun endRoomReservationById(
        id: Long
    ): Resource<Unit>

    suspend fun findColleagues(
        param: FindColleagueRequest
    ): Response<List<Colleague>>

    /**
     * The single-day and multi-day desk creations use separate request types, and both return an
     * empty-bodied Response.
     */
    suspend fun createDeskReservation(
        param: ReservationDeskRequest
    ): Response<Unit>

    suspend fun createDeskReservationMultiDays(
        param: ReservationDeskMultiDaysRequest
    ): Response<Unit>

    /**
     * Takes the same UpdateRoomReservationParam as updateRoomReservation but returns the resulting
     * Reservation instead of a Resource of Unit.
     */
    suspend fun updateReservationStatus(
        id: Long,
        param: UpdateRoomReservationParam
    ): Response<Reservation>

    suspend fun getDeskColleagueReservation(
        id: Long
    ): Response<Reservation>

    suspend fun createRoomReservation(
        param: ReservationRoomRequest
    ): Response<Reservation>

    suspend fun searchDeskReservations(
        param: DeskReservationParam
    ): Response<List<Reservation>>

    suspend fun listDeskReservations(
        param: DeskReservationParam
    ): Resource<List<DeskReservation>>

    suspend fun deleteRoomReservationById(
        id: Long
    ): Resource<Unit>

    /**
     * Needs the id and the extension. extendRoomReservationById takes the same pair but returns a
     * Resource.
     */
    suspend fun extendDeskGroupReservation(
        id: Long,
        extendTime: Long
    ): Response<Unit>

    suspend fun extendRoomReservationById(
        id: Long,
        duration: Long
    ): Resource<Unit>

    suspend fun updateRoomReservation(
        id: Long,
        param: UpdateRoomReservationParam
    ): Resource<Unit>

    suspend fun getRoomReservationsByParam(
        param: RoomReservationParam
    ): Response<List<Reservation>>
}
