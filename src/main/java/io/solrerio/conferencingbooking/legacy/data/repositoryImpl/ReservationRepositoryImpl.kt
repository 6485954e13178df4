/*
 * Forwards room and desk booking operations to the injected reservationApi, binding repository
 * parameters to that API's named arguments. Some methods return the raw Retrofit Response for the
 * caller to inspect. Others pass a request lambda and a mapper lambda to networkHandling and
 * return a Resource. The mappers are the only place data is reshaped: payloads become
 * RoomReservation, DeskReservation or Guest through the injected mappers, and room lists are
 * ordered by start time.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.ReservationApi
import app.mapper.GuestMapper
import app.param.UpdateRoomReservationParam
import io.solrerio.conferencingbooking.legacy.data.base.networkHandling
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskExtendRequest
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
import io.solrerio.conferencingbooking.utils.extension.mapTo
import app.mapper.DeskReservationMapper
import app.mapper.RoomReservationMapper
import retrofit2.Response

/**
 * The implemented interface network.api.ReservationApi and the constructor's
 * app.api2.ReservationApi are separate types that share a name, and every override delegates to
 * the constructor one.
 */
class ReservationRepositoryImpl(
    private val reservationApi: ReservationApi,
    private val deskReservationMapper: DeskReservationMapper,
    private val roomReservationMapper: RoomReservationMapper,
    private val userMapper: GuestMapper
) : network.api.ReservationApi {

    override suspend fun finishRoomReservation(id: Long): Response<Unit> {
        return reservationApi.finishRoomReservation(id)
    }

    /**
     * Each filter field is bound by name, so the order of the API's parameters does not matter
     * here.
     */
    override suspend fun getRoomReservationsByParam(param: RoomReservationParam) =
        reservationApi.getAllRoomReservations(
            from = param.from,
            to = param.to,
            roomId = param.roomId,
            buildingId = param.buildingId,
            floorId = param.floorId
        )

    /**
     * Fields are renamed on the way: buildingId becomes building, floorId becomes floor and
     * deskGroupId becomes deskGroup, while creator passes unchanged.
     */
    override suspend fun findColleagues(request: FindColleagueRequest): Response<List<Colleague>> =
        reservationApi.getCurrentColleagues(
            creator = request.creator,
            building = request.buildingId,
            floor = request.floorId,
            deskGroup = request.deskGroupId
        )

    override suspend fun createDeskReservation(param: ReservationDeskRequest): Response<Unit> {
        return reservationApi.createDeskReservation(param)
    }

    override suspend fun cancelDeskGroupReservation(id: Long): Response<Unit> {
        return reservationApi.cancelDeskReservation(id)
    }

    /**
     * Confirming a desk group reservation is sent as the API's finish call, while cancelling above
     * goes to cancelDeskReservation.
     */
    override suspend fun confirmDeskGroupReservation(id: Long): Response<Unit> {
        return reservationApi.finishDeskReservation(id)
    }

    /**
     * Unlike getRoomReservationsByParam, this also forwards page and size to the paged endpoint.
     */
    override suspend fun getRoomReservationOptions(param: RoomReservationParam): Response<ReservationRoomResponse> {
        return reservationApi.getRoomReservationsPaged(
            buildingId = param.buildingId,
            roomId = param.roomId,
            floorId = param.floorId,
            page = param.page,
            size = param.size,
            from = param.from,
            to = param.to
        )
    }

    override suspend fun createRoomReservation(request: ReservationRoomRequest): Response<Reservation> {
        return reservationApi.createRoomReservation(request)
    }

    override suspend fun getRoomTimeSlots(body: ResvRoomTimeRequest): Response<List<ResvRoomTimeResponse>> {
        return reservationApi.getRoomTimeSuggestions(
            floorId = body.floorId,
            startTime = body.from,
            endTime = body.to,
            roomProfileId = body.roomProfile
        )
    }

    override suspend fun getDeskColleagueReservation(id: Long): Response<Reservation> {
        return reservationApi.getDeskColleagueReservation(id)
    }

    /**
     * The response body goes to the mapper, which converts it to a RoomReservation through
     * roomReservationMapper.
     */
    override suspend fun getRoomReservation(id: Long): Resource<RoomReservation> = networkHandling(
        request = { reservationApi.getRoomReservationDetail(id) },
        mapper = { it.mapTo(roomReservationMapper) }
    )

    /**
     * Only from and to reach the API, and the other filters in param are not used here. sortedWith
     * is a stable sort, so reservations with equal start times keep the server's order. For
     * example, C(10:00), A(09:00), B(10:00) becomes A, C, B.
     */
    override suspend fun listRoomReservations(param: RoomReservationParam): Resource<List<RoomReservation>> =
        networkHandling(
            request = { reservationApi.getRoomReservations(param.from, param.to) },
            mapper = { result ->
                result.map { it.mapTo(roomReservationMapper) }.toList().sortedWith(StartTimeComparator)
            }
        )


    /**
     * Desk reservations are mapped one by one but not sorted, so they keep the order the server
     * returned.
     */
    override suspend fun listDeskReservations(param: DeskReservationParam): Resource<List<DeskReservation>> =
        networkHandling(
            request = { reservationApi.getDeskReservations(param.from, param.to) },
            mapper = { result ->
                result.map { it.mapTo(deskReservationMapper) }
            }
        )

    /**
     * extendTime goes into the request's duration field next to the reservation id, and the two
     * are sent together as one request object.
     */
    override suspend fun extendDeskGroupReservation(id: Long, extendTime: Long): Response<Unit> {
        val request = DeskExtendRequest(deskReservationId = id, duration = extendTime)
        return reservationApi.extendDeskReservation(request)
    }

    /**
     * The empty mapper discards any response body and yields Unit, so callers learn only the
     * outcome carried by the Resource.
     */
    override suspend fun extendRoomReservationById(id: Long, duration: Long): Resource<Unit> = networkHandling(
        request = { reservationApi.extendRoomReservation(id, duration) },
        mapper = {}
    )

    override suspend fun searchDeskReservations(param: DeskReservationParam): Response<List<Reservation>> {
        return reservationApi.getUserDeskReservations(
            from = param.from,
            to = param.to
        )
    }

    /**
     * If the response's data is null, the mapper falls back to an empty ArrayList, so callers get
     * zero guests instead of null. A data list of three users gives three Guest objects via
     * userMapper.
     */
    override suspend fun getGuestList(param: UserListRequest): Resource<List<Guest>> = networkHandling(
        request = { reservationApi.searchUsers(param.path, param.limit) },
        mapper = { result -> result.data?.map { it.mapTo(userMapper) } ?: ArrayList() }
    )

    override suspend fun searchRoomReservations(param: RoomReservationParam): Response<List<Reservation>> =
        reservationApi.getUserRoomReservations(
            buildingId = param.buildingId,
            roomId = param.roomId,
            floorId = param.floorId,
            from = param.from,
            to = param.to
        )

    override suspend fun endRoomReservationById(id: Long): Resource<Unit> = networkHandling(
        request = { reservationApi.endRoomReservation(id) },
        mapper = {}
    )

    /**
     * Wraps deleteRoomReservation in networkHandling, whereas deleteReservation below returns the
     * same API call's result unwrapped.
     */
    override suspend fun deleteRoomReservationById(id: Long): Resource<Unit> = networkHandling(
        request = { reservationApi.deleteRoomReservation(id) },
        mapper = {}
    )

    override suspend fun getReservation(id: Long) =
        reservationApi.getRoomReservation(id)

    override suspend fun deleteReservation(id: Long) =
        reservationApi.deleteRoomReservation(id)

    override suspend fun prolongRoomReservation(id: Long, duration: Long) =
        reservationApi.prolongRoomReservation(id, duration)

    /**
     * Sends the request to replaceRoomReservation and returns its result unwrapped, whereas
     * updateRoomReservation below uses the API's update call inside networkHandling.
     */
    override suspend fun updateReservationStatus(
        id: Long,
        request: UpdateRoomReservationParam
    ) =
        reservationApi.replaceRoomReservation(id, request)

    override suspend fun updateRoomReservation(id: Long, request: UpdateRoomReservationParam) =
        networkHandling(
            request = { reservationApi.updateRoomReservation(id, request) },
            mapper = {}
        )

    override suspend fun createDeskReservationMultiDays(request: ReservationDeskMultiDaysRequest) =
        reservationApi.createDeskGroupReservationsMultiDays(request)
}
