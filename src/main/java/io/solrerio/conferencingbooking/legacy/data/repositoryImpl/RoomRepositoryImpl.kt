/*
 * Passes room search, amenity and detail calls straight to the injected roomApi and returns its
 * Response untouched, so callers must check status and error bodies themselves.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.RoomApi
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.RoomListResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import retrofit2.Response

class RoomRepositoryImpl(private val roomApi: RoomApi): network.api.RoomApi {
    /**
     * RoomRequest is unpacked into eight positional arguments whose order must match
     * roomApi.searchRooms exactly.
     */
    override suspend fun searchRooms(request: RoomRequest): Response<RoomListResponse> {
        return roomApi.searchRooms(
            request.buildingId,
            request.floorIds,
            request.amenities,
            request.capacity,
            request.page,
            request.size,
            request.active,
            request.mapped
        )
    }

    /**
     * A null floorId is forwarded as is rather than defaulted here.
     */
    override suspend fun getRoomAmenities(buildingId: Long, floorId: Long?): Response<List<String>> {
        return roomApi.getRoomAmenities(buildingId, floorId)
    }

    override suspend fun getRoomDetail(roomId: Long): Response<Room> {
        return roomApi.getRoomDetail(roomId)
    }
}
