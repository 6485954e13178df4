/*
 * Fetches buildings, floors, rooms, room amenities, desk groups, desks and desk profiles from
 * BuildingDeskApi and turns the responses into domain models for the WorkspaceApi contract. Every
 * method follows the same path: a call lambda forwards parameters to one service endpoint, and a
 * mapper lambda converts the response with the matching mapper; both are handed to
 * networkHandling, which yields the Result2. The class keeps no mutable state, so methods may be
 * called in any order, and each call is one independent request.
 */
package io.solrerio.data.repository

import app.api.BuildingDeskApi
import app.api.response.BuildingListResponse2
import app.api.response.DeskGroupResponse2
import app.api.response.DeskProfileResponse2
import app.api.response.DeskResponse
import app.api.response.FloorResponse2
import app.api.response.PaginationResponse
import app.api.response.RoomResponse
import app.param.DeskGroupParam
import app.param.DeskParam
import app.param.RoomParam
import app.reservation.api.WorkspaceApi
import app.resources.Result2
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.mapTo
import io.solrerio.data.networkHandling
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.DeskProfile
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomAmenity
import io.solrerio.domain.model.RoomInfo
import mapper.BuildingMapper
import mapper.DeskGroupMapper
import mapper.DeskMapper
import mapper.DeskProfileMapper
import mapper.FloorMapper
import mapper.RoomAmenityMapper
import mapper.RoomInfoMapper

/**
 * Holds one service and seven mappers, all injected and read-only; the repository only chooses the
 * endpoint, fills in arguments and picks the mapper for each response type.
 */
class BuildingRepositoryImpl(
    private val buildingService: BuildingDeskApi,
    private val buildingMapper: BuildingMapper,
    private val roomInfoMapper: RoomInfoMapper,
    private val floorMapper: FloorMapper,
    private val amenityMapper: RoomAmenityMapper,
    private val deskGroupMapper: DeskGroupMapper,
    private val deskMapper: DeskMapper,
    private val deskProfileMapper: DeskProfileMapper,
) : WorkspaceApi {

    /**
     * Sort settings sent with the floor list request; getFloorList is their only user here.
     */
    companion object {
        const val FLOOR_ORDER = "name"
        const val FLOOR_DIRECTION = "asc"
    }

    /**
     * Paging comes from param.page and param.size; the mapper keeps only the items in data.data,
     * so the pagination wrapper does not reach the caller.
     */
    override suspend fun getAllRoomByFilter(param: RoomParam): Result2<List<RoomInfo>> =
        networkHandling(
            call = {
                buildingService.getAllRoomByFilter(
                    buildingId = param.buildingId,
                    floorIds = param.floorIds,
                    amenities = param.amenities,
                    capacity = param.capacity,
                    page = param.page,
                    size = param.size,
                    active = param.active,
                    mapped = param.mapped
                )
            },
            mapper = { data: PaginationResponse<RoomResponse> ->
                data.data.map { it.mapTo(roomInfoMapper) }
            }
        )

    /**
     * The request always sends skipVisibilityValidation = true, whatever the param holds. Whether
     * unavailable desks come back is controlled only by param.includeUnavailable.
     */
    override suspend fun getAvailableDeskList(param: DeskParam): Result2<List<Desk>> =
        networkHandling(
            call = {
                buildingService.getAvailableDesk(
                    buildingIds = param.buildingIds,
                    floorIds = param.floorIds,
                    groupIds = param.deskGroupIds,
                    skipVisibilityValidation = true,
                    includeUnavailable = param.includeUnavailable,
                    duration = param.duration,
                    from = param.from,
                    to = param.to
                )
            },
            mapper = { data: List<DeskResponse> ->
                data.map { it.mapTo(deskMapper) }
            }
        )

    /**
     * Single-building lookup; the response goes whole through buildingMapper.
     */
    override suspend fun getBuildingById(id: Long): Result2<Building> =
        networkHandling(
            call = {
                buildingService.getBuildingById(id)
            },
            mapper = {
                it.mapTo(buildingMapper)
            }
        )

    /**
     * The request is fixed to page 1 with size 30, and no further page is requested, so the result
     * holds at most what the server puts on that first page.
     */
    override suspend fun getBuildingList(): Result2<List<Building>> =
        networkHandling(
            call = {
                buildingService.getBuildingList(
                    page = 1,
                    size = 30
                )
            },
            mapper = { data: BuildingListResponse2 ->
                data.data?.map {
                    // The elvis fallback means a response whose data is null maps to an empty list
                    // rather than a null result.
                    it.mapTo(buildingMapper)
                } ?: emptyList()
            }
        )

    /**
     * Same deskMapper as the desk list methods, so a detailed desk and a listed desk share one
     * domain shape.
     */
    override suspend fun getDeskDetailById(id: Long): Result2<Desk> =
        networkHandling(
            call = {
                buildingService.getDeskDetail(id)
            },
            mapper = {
                it.mapTo(deskMapper)
            }
        )

    /**
     * Single desk group lookup, mapped with the same deskGroupMapper as both desk group list
     * methods.
     */
    override suspend fun getDeskGroupById(id: Long): Result2<DeskGroup> =
        networkHandling(
            call = {
                buildingService.getDeskGroupById(id)
            },
            mapper = {
                it.mapTo(deskGroupMapper)
            }
        )

    /**
     * Plain desk group listing with paging and digitisation filters; for time-window availability,
     * getDeskGroupWithAvailability is the variant that sends from and to.
     */
    override suspend fun getDeskGroupList(param: DeskGroupParam): Result2<List<DeskGroup>> =
        networkHandling(
            call = {
                buildingService.getDeskGroupList(
                    buildingId = param.buildingId,
                    floorId = param.floorId,
                    page = param.page,
                    size = param.size,
                    digitized = param.digitized,
                    digitisationEnabled = param.digitisationEnabled,
                    putEmptyDeskLast = param.putEmptyDeskLast
                )
            },
            mapper = { data: List<DeskGroupResponse2> ->
                data.map {
                    // Map keeps the server's order, so any ordering the server applies, such as
                    // putEmptyDeskLast, is kept.
                    it.mapTo(deskGroupMapper)
                }
            }
        )

    /**
     * Unlike getFloorList, sort order and direction come from the caller's param here, together
     * with the from and to window.
     */
    override suspend fun getDeskGroupWithAvailability(param: DeskGroupParam): Result2<List<DeskGroup>> =
        networkHandling(
            call = {
                buildingService.getDeskGroupWithAvailability(
                    buildingId = param.buildingId,
                    floorId = param.floorId,
                    from = param.from,
                    to = param.to,
                    putEmptyAvailableDeskLast = param.putEmptyAvailableDeskLast,
                    order = param.order,
                    direction = param.direction
                )
            },
            mapper = { data: List<DeskGroupResponse2> ->
                data.map { it.mapTo(deskGroupMapper) }
            }
        )

    /**
     * Filters by building, floor, group and profile ids plus active and digitisation flags, and
     * pages with param.page and param.size; no time window is sent, unlike getAvailableDeskList.
     */
    override suspend fun getDeskListByGroup(param: DeskParam): Result2<List<Desk>> =
        networkHandling(
            call = {
                buildingService.getDeskList(
                    buildingIds = param.buildingIds,
                    floorIds = param.floorIds,
                    groupIds = param.deskGroupIds,
                    active = param.active,
                    profileIds = param.profileIds,
                    page = param.page,
                    size = param.size,
                    digitised = param.digitised,
                    digitisationEnabled = param.digitisationEnabled,
                    putNotVisibleDeskLast = param.putNotVisibleDeskLast
                )
            },
            mapper = { data: List<DeskResponse> ->
                data.map { it.mapTo(deskMapper) }
            }
        )

    /**
     * The request is fixed to page 1 with size 50 for the given building.
     */
    override suspend fun getDeskProfileList(
        buildingId: Long
    ): Result2<List<DeskProfile>> =
        networkHandling(
            call = {
                buildingService.getDeskProfileList(
                    buildingId = buildingId,
                    page = 1,
                    size = 50
                )
            },
            mapper = { data: PaginationResponse<DeskProfileResponse2> ->
                data.data.map {
                    // Only data.data is mapped; the paging details of the response are discarded.
                    it.mapTo(deskProfileMapper)
                }
            }
        )

    /**
     * Single floor lookup, mapped with floorMapper.
     */
    override suspend fun getFloorById(id: Long): Result2<Floor> =
        networkHandling(
            call = {
                buildingService.getFloorDetail(id)
            },
            mapper = {
                it.mapTo(floorMapper)
            }
        )

    /**
     * Floors are requested sorted by name ascending; the repository does no sorting itself, it
     * relies on the server honouring FLOOR_ORDER and FLOOR_DIRECTION.
     */
    override suspend fun getFloorList(buildingId: Long): Result2<List<Floor>> =
        networkHandling(
            call = {
                buildingService.getFloorList(
                    buildingId = buildingId,
                    order = FLOOR_ORDER,
                    direction = FLOOR_DIRECTION
                )
            },
            mapper = { data: List<FloorResponse2> ->
                data.map {
                    // Map keeps the server's order, so the name-ascending sort reaches the caller.
                    it.mapTo(floorMapper)
                }
            }
        )

    /**
     * The building id goes through AppUtils.orZero before it is sent, whereas getAllRoomByFilter
     * passes param.buildingId as is; other RoomParam fields such as capacity are not sent here.
     */
    override suspend fun getRoomAmenities(param: RoomParam): Result2<List<RoomAmenity>> =
        networkHandling(
            call = {
                buildingService.getRoomAmenities(
                    AppUtils.orZero(param.buildingId),
                    param.floorIds
                )
            },
            mapper = { data: List<String> ->
                data.map {
                    // The endpoint returns amenities as plain strings, and each one is converted
                    // on its own by amenityMapper.
                    it.mapTo(amenityMapper)
                }
            }
        )

    /**
     * Single room lookup, mapped with the same roomInfoMapper as getAllRoomByFilter.
     */
    override suspend fun getRoomById(id: Long): Result2<RoomInfo> =
        networkHandling(
            call = {
                buildingService.getRoomDetail(id)
            },
            mapper = {
                it.mapTo(roomInfoMapper)
            }
        )
}
