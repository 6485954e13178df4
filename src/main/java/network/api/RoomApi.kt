package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.RoomListResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import retrofit2.Response

interface RoomApi {

    suspend fun searchRooms(request: RoomRequest): Response<RoomListResponse>

    suspend fun getRoomDetail(roomId: Long): Response<Room>

    /**
     * floorId is nullable and can be passed as null, while buildingId is always required.
     */
    suspend fun getRoomAmenities(
        buildingId: Long,
        floorId: Long?
    ): Response<List<String>>
}
