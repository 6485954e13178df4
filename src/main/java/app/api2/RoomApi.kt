/*
 * Retrofit service whose suspend calls return the raw Response, so callers check the status and
 * body themselves. The paths start with a slash, so Retrofit resolves them against the host of the
 * base URL, not against its path.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.response.RoomListResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Rooms of the legacy screens: search, detail and the amenities on offer. */
interface RoomApi {

    /**
     * Retrofit leaves out null query values. Each amenities entry is sent as its own amenities
     * parameter. The buildingId argument goes out under the key buildingIds. page, size, active
     * and mapped are always sent.
     */
    @GET("/p/common/api/v2/rooms")
    suspend fun searchRooms(
        @Query("buildingIds") buildingId: Long?,
        @Query("floorIds") floorIds: Long?,
        @Query("amenities") amenities: List<String>?,
        @Query("capacity") capacity: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("active") active: Boolean,
        @Query("mapped") mapped: Boolean
    ): Response<RoomListResponse>

    @GET("/p/common/api/v2/rooms/{id}")
    suspend fun getRoomDetail(@Path("id") roomId: Long): Response<Room>

    /**
     * buildingId is required, while a null floorId is left out of the query.
     */
    @GET("/p/common/api/v2/rooms/amenities/available")
    suspend fun getRoomAmenities(
        @Query("buildingId") buildingId: Long,
        @Query("floorId") floorId: Long?
    ): Response<List<String>>
}
