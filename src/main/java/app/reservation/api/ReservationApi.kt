/*
 * Declares the suspending reservation calls for rooms and desks: listing, creating, updating,
 * ending, deleting and extending bookings, plus available rooms, participants, colleagues and
 * weekly counts. Each call returns its payload or Unit inside Result2. Most inputs travel in param
 * objects, but room ending, deletion, update and extension take a bare Long id.
 */
package app.reservation.api

import app.param.AvailableRoomParam
import app.param.CreateDeskReservationParam
import app.param.CreateMultiDaysDeskReservationParam
import app.param.CreateRoomReservationParam
import app.param.DeskReservationParam
import app.param.DeskReservationProfileParam
import app.param.ExtendDeskParam
import app.param.FindColleagueParam
import app.param.ReservationCountParam
import app.param.RoomReservationParam
import app.param.UpdateRoomReservationParam
import app.resources.Result2
import booking2.AvailableRoom
import io.solrerio.domain.model.Colleague
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.Participant
import io.solrerio.domain.model.RoomReservation

interface ReservationApi {

    /**
     * Shares RoomReservationParam with getRoomReservations and getRoomReservationsWithPagination,
     * so the method chosen, not the param type, sets which list is returned.
     */
    suspend fun getMyRoomReservations(param: RoomReservationParam): Result2<List<RoomReservation>>

    suspend fun getRoomReservations(param: RoomReservationParam): Result2<List<RoomReservation>>

    suspend fun getRoomReservationByQR(qrCode: String): Result2<RoomReservation>

    suspend fun getDeskReservations(param: DeskReservationParam): Result2<List<DeskReservation>>

    /**
     * Takes the same DeskReservationParam as getDeskReservations, so any paging input has to
     * travel inside that param.
     */
    suspend fun getDeskReservationsWithPagination(param: DeskReservationParam): Result2<List<DeskReservation>>

    suspend fun getAvailableRoom(param: AvailableRoomParam): Result2<List<AvailableRoom>>

    suspend fun getParticipants(): Result2<List<Participant>>

    suspend fun createOrUpdateReservationProfile(param: DeskReservationProfileParam): Result2<Unit>

    /**
     * Room reservations are addressed here by a Long id, while ApprovalApi takes reservation ids
     * as String.
     */
    suspend fun deleteRoomReservation(id: Long): Result2<Unit>

    suspend fun endRoomReservation(id: Long): Result2<Unit>

    suspend fun createRoomReservation(param: CreateRoomReservationParam): Result2<Unit>

    suspend fun updateRoomReservation(id: Long, param: UpdateRoomReservationParam): Result2<Unit>

    suspend fun getRoomReservationsWithPagination(param: RoomReservationParam): Result2<List<RoomReservation>>

    /**
     * Counts come back as a plain List<Int>, so a caller must know which entry matches which
     * period.
     */
    suspend fun getWeeklyReservationCount(param: ReservationCountParam): Result2<List<Int>>

    suspend fun createDeskReservation(param: CreateDeskReservationParam): Result2<Unit>

    /**
     * Multi-day desk booking has its own param type instead of reusing CreateDeskReservationParam.
     */
    suspend fun createMultiDaysDeskReservation(
        param: CreateMultiDaysDeskReservationParam
    ): Result2<Unit>

    /**
     * One call covers two actions: isEndBooking chooses between ending and deleting the desk
     * reservation with this id.
     */
    suspend fun endOrDeleteDeskReservation(isEndBooking: Boolean, id: Long): Result2<Unit>

    suspend fun extendDeskReservation(param: ExtendDeskParam): Result2<Unit>

    /**
     * Room extension takes the id and duration directly, while desk extension wraps its inputs in
     * ExtendDeskParam.
     */
    suspend fun extendRoomReservation(id: Long, duration: Long): Result2<Unit>

    suspend fun findReservationColleague(param: FindColleagueParam): Result2<List<Colleague>>
}
