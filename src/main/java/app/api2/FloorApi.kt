/*
 * Declares the Retrofit calls for floors: every floor of a building, and one floor by id.
 * buildingId is always sent, while order and direction are dropped when null.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.response.FloorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FloorApi {

    @GET("/p/common/api/v2/floors/all")
    suspend fun getFloorList(
        @Query("buildingId") buildingId: Long,
        @Query("order") order: String?,
        @Query("direction") direction: String?
    ): Response<List<Floor>>

    @GET("/p/common/api/v2/floors/{floorId}")
    suspend fun getFloor(
        @Path("floorId") floorId: Long
    ): Response<Floor>

    /**
     * Uses the same URL as getFloor but decodes the reply into FloorResponse instead of Floor.
     */
    @GET("/p/common/api/v2/floors/{floorId}")
    suspend fun getFloorDetail(
        @Path("floorId") floorId: Long
    ): Response<FloorResponse>

}
