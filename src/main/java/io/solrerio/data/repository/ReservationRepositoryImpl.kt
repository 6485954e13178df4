/*
 * Implements the reservation repository interface over the remote `ReservationApi`, covering room
 * reservations, desk reservations, availability, counts, colleagues and participants. Each method
 * hands `networkHandling` two lambdas: one that makes the API call and one that turns its response
 * into the `Result2` payload. Read methods map the response DTOs into domain models through the
 * injected mappers. Write methods pass an empty transform, so their result carries only success or
 * failure. The class keeps no mutable state, so its methods can be called in any order.
 */
package io.solrerio.data.repository

import app.api.ReservationApi
import booking2.AvailableRoom
import io.solrerio.core.extensions.mapTo
import io.solrerio.data.networkHandling
import io.solrerio.domain.model.Colleague
import io.solrerio.domain.model.DeskReservation
import io.solrerio.domain.model.Participant
import io.solrerio.domain.model.RoomReservation
import mapper.AvailableRoomsMapper
import mapper.ColleagueMapper
import mapper.DailyCountsMapper
import mapper.DeskReservationMapper
import mapper.ParticipantMapper
import mapper.RoomReservationMapper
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
import app.reservation.api.ReservationApi as ReservationRepository
import app.resources.Result2

/**
 * All dependencies come in through the constructor. The mappers are used only inside the response
 * lambdas, and each mapper is tied to one response type.
 */
class ReservationRepositoryImpl(
    private val reservationService: ReservationApi,
    private val deskReservationMapper: DeskReservationMapper,
    private val roomReservationMapper: RoomReservationMapper,
    private val roomParticipantMapper: ParticipantMapper,
    private val availableRoomMapper: AvailableRoomsMapper,
    private val reservationDailyCountsMapper: DailyCountsMapper,
    private val colleagueMapper: ColleagueMapper
) : ReservationRepository {

    /**
     * These constants are used only by `getParticipants`. `path` is a comma-separated field
     * selection that includes a nested `timeLimitGroup(name)`, and `limit` is the row cap sent
     * with it.
     */
    companion object {
        const val limit = 1000
        const val path =
            "id,name,email,isAdmin,isActive,avatarUrl,remainingTimeLimit,timeLimitExtra,preferredBuilding,timeLimitGroup(name)"
    }

    /**
     * The whole response list is mapped, then `first()` takes the first element. An empty list
     * makes `first()` throw `NoSuchElementException` inside the transform lambda. A list of
     * several reservations keeps only the first.
     */
    override suspend fun getRoomReservationByQR(qrCode: String): Result2<RoomReservation> =
        networkHandling(
            { reservationService.getRoomReservationByQR(qrCode) },
            { list ->
                list.map { it.mapTo(roomReservationMapper) }.first()
            }
        )

    /**
     * The result is sorted ascending by `startTimeDate`. `sortedBy` is stable, so reservations
     * that start at the same time keep the order the server sent them in.
     */
    override suspend fun getMyRoomReservations(request: RoomReservationParam): Result2<List<RoomReservation>> =
        networkHandling(
            {
                reservationService.getMyRoomReservations(
                    request.from,
                    request.to,
                    request.buildingId,
                    request.floorId,
                    request.roomId
                )
            },
            { list -> list.map { it.mapTo(roomReservationMapper) }.toList().sortedBy { it.startTimeDate } }
        )

    /**
     * This has the same filters and the same sorting as `getMyRoomReservations`, but calls a
     * different endpoint. Keep the two transforms identical if callers expect the same order.
     */
    override suspend fun getRoomReservations(request: RoomReservationParam): Result2<List<RoomReservation>> =
        networkHandling(
            {
                reservationService.getRoomReservations(
                    request.from,
                    request.to,
                    request.buildingId,
                    request.floorId,
                    request.roomId
                )
            },
            { list -> list.map { it.mapTo(roomReservationMapper) }.toList().sortedBy { it.startTimeDate } }
        )

    /**
     * Only `page`, `size`, `from` and `to` are sent, so the building, floor and room filters in
     * the request are ignored here. Only `page.data` is returned, so any paging metadata in the
     * response is dropped. The result is not sorted.
     */
    override suspend fun getRoomReservationsWithPagination(request: RoomReservationParam): Result2<List<RoomReservation>> =
        networkHandling(
            {
                reservationService.getRoomReservationsWithPagination(
                    request.page,
                    request.size,
                    request.from,
                    request.to
                )
            },
            { page -> page.data.map { it.mapTo(roomReservationMapper) }.toList() }
        )

    /**
     * The whole response goes through `reservationDailyCountsMapper` to produce a list of counts.
     * The length of that list depends on the `from`/`to` range and the mapper, not on this method.
     * `timezone` is sent so the server can split the counts into days.
     */
    override suspend fun getWeeklyReservationCount(request: ReservationCountParam): Result2<List<Int>> =
        networkHandling(
            {
                reservationService.getReservationCount(
                    request.from,
                    request.to,
                    request.timezone
                )
            },
            { it.mapTo(reservationDailyCountsMapper) }
        )

    /**
     * The request object is passed to the API as-is, and the `{}` transform throws away any
     * response body.
     */
    override suspend fun createOrUpdateReservationProfile(request: DeskReservationProfileParam): Result2<Unit> =
        networkHandling(
            {
                reservationService.createORUpdateReservationProfile(
                    request
                )
            },
            {}
        )

    /**
     * This and the write methods after it pass `{}` as the transform, so a successful call yields
     * `Unit`. Any failure is reported only through `Result2` by `networkHandling`.
     */
    override suspend fun createMultiDaysDeskReservation(request: CreateMultiDaysDeskReservationParam): Result2<Unit> =
        networkHandling({ reservationService.createMultiDaysDeskReservation(request) }, {})

    override suspend fun createDeskReservation(request: CreateDeskReservationParam): Result2<Unit> =
        networkHandling({ reservationService.createDeskReservation(request) }, {})

    override suspend fun createRoomReservation(request: CreateRoomReservationParam): Result2<Unit> =
        networkHandling({ reservationService.createRoomReservation(request) }, {})

    override suspend fun updateRoomReservation(
        id: Long,
        request: UpdateRoomReservationParam
    ): Result2<Unit> =
        networkHandling({ reservationService.updateRoomReservation(id, request) }, {})

    override suspend fun deleteRoomReservation(reservationId: Long): Result2<Unit> =
        networkHandling({ reservationService.deleteRoomReservation(reservationId) }, {})

    override suspend fun endRoomReservation(reservationId: Long): Result2<Unit> =
        networkHandling({ reservationService.endRoomReservation(reservationId) }, {})

    /**
     * `duration` is forwarded unchanged, with no checks on its range or units.
     */
    override suspend fun extendRoomReservation(reservationId: Long, duration: Long): Result2<Unit> =
        networkHandling({ reservationService.extendRoomReservation(reservationId, duration) }, {})

    /**
     * Each DTO is mapped to `AvailableRoom` without sorting or filtering. An empty response gives
     * an empty list.
     */
    override suspend fun getAvailableRoom(request: AvailableRoomParam): Result2<List<AvailableRoom>> =
        networkHandling(
            {
                reservationService.findAvailableRoom(
                    request.floorId,
                    request.from,
                    request.to,
                    request.roomProfile
                )
            },
            { list -> list.map { it.mapTo(availableRoomMapper) } }
        )

    // An ongoing reservation is ended, any other one is deleted.
    override suspend fun endOrDeleteDeskReservation(isOnGoing: Boolean, reservationId: Long): Result2<Unit> =
        networkHandling(
            {
                // The branch is inside the request lambda, so both endpoints share the same error
                // handling and the same `Unit` result.
                if (isOnGoing) reservationService.endDeskReservation(reservationId)
                else reservationService.deleteDeskReservation(reservationId)
            },
            {}
        )

    override suspend fun extendDeskReservation(param: ExtendDeskParam): Result2<Unit> =
        networkHandling({ reservationService.extendDeskReservation(param) }, {})

    /**
     * The creator and the location filters (building, floor, desk group) are forwarded one-to-one.
     * Each result is mapped to `Colleague` in server order.
     */
    override suspend fun findReservationColleague(request: FindColleagueParam): Result2<List<Colleague>> =
        networkHandling(
            {
                reservationService.findReservationColleague(
                    request.creator,
                    request.buildingId,
                    request.floorId,
                    request.deskGroupId
                )
            },
            { list -> list.map { it.mapTo(colleagueMapper) } }
        )

    /**
     * Unlike the room reservation reads, desk reservations are returned in server order without
     * sorting.
     */
    override suspend fun getDeskReservations(request: DeskReservationParam): Result2<List<DeskReservation>> =
        networkHandling(
            { reservationService.getDeskReservations(request.from, request.to) },
            { list -> list.map { it.mapTo(deskReservationMapper) } }
        )


    /**
     * As with room pagination, only `page.data` is kept, and each item is mapped with
     * `deskReservationMapper`.
     */
    override suspend fun getDeskReservationsWithPagination(request: DeskReservationParam): Result2<List<DeskReservation>> =
        networkHandling(
            {
                reservationService.getDeskReservationsWithPagination(
                    request.page,
                    request.size,
                    request.from,
                    request.to,
                )
            },
            { page ->
                page.data.map { it.mapTo(deskReservationMapper) }.toList()
            }
        )


    /**
     * This takes no parameters and always asks for at most `limit` (1000) participants with the
     * `path` fields. A null `data` in the response yields an empty list instead of a failure.
     */
    override suspend fun getParticipants(): Result2<List<Participant>> =
        networkHandling(
            { reservationService.getParticipants(path, limit) },
            { response ->
                response.data?.map { it.mapTo(roomParticipantMapper) } ?: emptyList()
            }
        )
}
