/*
 * Declares the Retrofit calls for buildings: a paged list, a single building, a building's desk
 * profiles, and detection of a preferred building from coordinates. All arguments are non-null, so
 * every path and query value is always sent.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.response.BuildingListResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskProfileResponse
import io.solrerio.conferencingbooking.legacy.domain.model.BuildingPreferred
import io.solrerio.domain.model.Building
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BuildingApi {

    @GET("/p/common/api/v2/buildings")
    suspend fun getBuildingList(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<BuildingListResponse>

    /**
     * Latitude, longitude and the threshold go out as plain query values. Any conversion of units
     * or precision is up to the caller.
     */
    @GET("/p/common/api/v2/buildings/preferred/detection")
    suspend fun detectPreferredBuilding(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("distanceThreshold") distanceThreshold: Int
    ): Response<BuildingPreferred>

    @GET("/p/common/api/v2/buildings/{buildingId}")
    suspend fun getBuilding(@Path("buildingId") buildingId: Long): Response<Building>

    /**
     * Nests desk profiles under one building id and pages them with the same page and size pair as
     * getBuildingList.
     */
    @GET("/p/common/api/v2/buildings/{buildingId}/configuration/desk_profiles")
    suspend fun getDeskProfileList(
        @Path("buildingId") buildingId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<DeskProfileResponse>

}
