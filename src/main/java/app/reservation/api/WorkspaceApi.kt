/*
 * Declares suspending lookups for workspace data: buildings, floors, rooms, desks, desk groups and
 * desk profiles. Single items are fetched by Long id, while lists are filtered through RoomParam,
 * DeskParam or DeskGroupParam. Each result comes wrapped in Result2.
 */
package app.reservation.api

import app.param.DeskGroupParam
import app.param.DeskParam
import app.param.RoomParam
import app.resources.Result2
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.DeskProfile
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomAmenity
import io.solrerio.domain.model.RoomInfo

interface WorkspaceApi {
    suspend fun getDeskDetailById(id: Long): Result2<Desk>

    suspend fun getRoomAmenities(param: RoomParam): Result2<List<RoomAmenity>>

    suspend fun getAvailableDeskList(param: DeskParam): Result2<List<Desk>>

    /**
     * Takes the same DeskParam as getAvailableDeskList, so the method chosen sets which desks come
     * back.
     */
    suspend fun getDeskListByGroup(param: DeskParam): Result2<List<Desk>>

    suspend fun getRoomById(id: Long): Result2<RoomInfo>

    suspend fun getFloorById(id: Long): Result2<Floor>

    suspend fun getAllRoomByFilter(param: RoomParam): Result2<List<RoomInfo>>

    suspend fun getDeskGroupById(id: Long): Result2<DeskGroup>

    suspend fun getBuildingById(id: Long): Result2<Building>

    suspend fun getDeskGroupList(param: DeskGroupParam): Result2<List<DeskGroup>>

    /**
     * Same input and output types as getDeskGroupList; the two differ only in the call made.
     */
    suspend fun getDeskGroupWithAvailability(param: DeskGroupParam): Result2<List<DeskGroup>>

    suspend fun getBuildingList(): Result2<List<Building>>

    suspend fun getFloorList(id: Long): Result2<List<Floor>>

    /**
     * Filtered by buildingId alone, with no param object.
     */
    suspend fun getDeskProfileList(buildingId: Long): Result2<List<DeskProfile>>
}
