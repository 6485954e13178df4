/*
 * Declares the Retrofit endpoints that read building, floor, desk group, desk profile, desk and
 * room data under the common v2 API, all by GET. Each method is a suspend function returning
 * Response, so an HTTP error status comes back as a non-successful Response, while transport
 * failures still throw. Nullable query parameters act as optional filters, because Retrofit leaves
 * out any query parameter whose value is null. The paged calls take page and size, and every path
 * ending in /all returns a bare list.
 */
package app.api

import app.api.response.BuildingListResponse2
import app.api.response.BuildingResponse
import app.api.response.DeskGroupResponse2
import app.api.response.DeskProfileResponse2
import app.api.response.DeskResponse
import app.api.response.FloorResponse2
import app.api.response.PaginationResponse
import app.api.response.RoomResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin default values, such as active = true on the desk list, are applied at the call site, so
 * that call sends active=true unless the caller passes another value, and passing null drops it.
 * When a defaulted parameter comes before required ones, later arguments must be named in order to
 * skip it. List-typed parameters such as profileIds and amenities become one repeated query
 * parameter per element, and an empty list adds none.
 */
interface BuildingDeskApi {
    /* Building */
    @GET("/p/common/api/v2/buildings")
    suspend fun getBuildingList(
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): Response<BuildingListResponse2>

    /**
     * Single-record lookups here put the id in the path and return the bare record, not a page.
     */
    @GET("/p/common/api/v2/buildings/{id}")
    suspend fun getBuildingById(@Path("id") id: Long): Response<BuildingResponse>

    /* Floor */
    @GET("/p/common/api/v2/floors/all")
    suspend fun getFloorList(
        @Query("buildingId") buildingId: Long,
        @Query("order") order: String,
        @Query("direction") direction: String
    ): Response<List<FloorResponse2>>

    /**
     * Returns one floor in the same FloorResponse2 shape as the floor list, so a list item and a
     * detail fetch can be handled alike.
     */
    @GET("/p/common/api/v2/floors/{floorId}")
    suspend fun getFloorDetail(@Path("floorId") floorID: Long): Response<FloorResponse2>

    /* Desk Groups*/
    @GET("/p/common/api/v2/desk-groups/all")
    suspend fun getDeskGroupList(
        @Query("buildingId") buildingId: Long?,
        @Query("floorId") floorId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("digitised") digitized: Boolean? = null,
        @Query("digitisationEnabled") digitisationEnabled: Boolean? = null,
        @Query("putEmptyDeskLast") putEmptyDeskLast: Boolean? = null
    ): Response<List<DeskGroupResponse2>>

    /**
     * order and direction have no default, and a null one, like a null putEmptyAvailableDeskLast,
     * buildingId or floorId, is left out of the query.
     */
    @GET("/p/common/api/v2/desk-groups/check-available-desks")
    suspend fun getDeskGroupWithAvailability(
        @Query("buildingId") buildingId: Long?,
        @Query("floorId") floorId: Long?,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("putEmptyAvailableDeskLast") putEmptyAvailableDeskLast: Boolean? = null,
        @Query("order") order: String?,
        @Query("direction") direction: String?
    ): Response<List<DeskGroupResponse2>>

    /**
     * Returns one desk group in the same DeskGroupResponse2 shape as both group list calls above.
     */
    @GET("/p/common/api/v2/desk-groups/{id}")
    suspend fun getDeskGroupById(@Path("id") deskGroupId: Long): Response<DeskGroupResponse2>

    /**
     * Desk profiles are scoped to a building through the path rather than a query filter, and they
     * come back wrapped in PaginationResponse. The desk group and desk lists return bare lists
     * even when page and size are passed.
     */
    @GET("/p/common/api/v2/buildings/{buildingId}/configuration/desk_profiles")
    suspend fun getDeskProfileList(
        @Path("buildingId") buildingId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PaginationResponse<DeskProfileResponse2>>


    /* Desk */
    @GET("/p/common/api/v2/desks/all")
    suspend fun getDeskList(
        @Query("buildingIds") buildingIds: Long?,
        @Query("floorIds") floorIds: Long?,
        @Query("deskGroupIds") groupIds: Long?,
        @Query("active") active: Boolean? = true,
        @Query("profileIds") profileIds: List<Long>?,
        @Query("page") page: String?,
        @Query("size") size: String?,
        @Query("digitised") digitised: Boolean? = null,
        @Query("digitisationEnabled") digitisationEnabled: Boolean? = null,
        @Query("putNotVisibleDeskLast") putNotVisibleDeskLast: Boolean? = null
    ): Response<List<DeskResponse>>

    /**
     * Returns one desk by id, in the same DeskResponse shape as the desk list and the availability
     * search.
     */
    @GET("/p/common/api/v2/desks/{id}")
    suspend fun getDeskDetail(@Path("id") id: Long): Response<DeskResponse>

    /**
     * skipVisibilityValidation is non-nullable, so it is sent on every call, while each id filter,
     * includeUnavailable, duration, from and to are dropped when null. The group filter goes under
     * the key groupIds here, not deskGroupIds as in the desk list.
     */
    @GET("/p/common/api/v2/desks/find-available/all")
    suspend fun getAvailableDesk(
        @Query("buildingIds") buildingIds: Long?,
        @Query("floorIds") floorIds: Long?,
        @Query("groupIds") groupIds: Long?,
        @Query("skipVisibilityValidation") skipVisibilityValidation: Boolean,
        @Query("includeUnavailable") includeUnavailable: Boolean?,
        @Query("duration") duration: String?,
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<List<DeskResponse>>

    /* Room */
    @GET("/p/common/api/v2/rooms")
    suspend fun getAllRoomByFilter(
        @Query("buildingIds") buildingId: Long?,
        @Query("floorIds") floorIds: Long?,
        @Query("amenities") amenities: List<String>?,
        @Query("capacity") capacity: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("active") active: Boolean,
        @Query("mapped") mapped: Boolean,
    ): Response<PaginationResponse<RoomResponse>>

    /**
     * Uses singular buildingId and floorId keys, unlike the plural keys of the paged room filter,
     * and returns every match as a plain list without paging.
     */
    @GET("/p/common/api/v2/rooms/all")
    suspend fun getAlLRoomByFloorId(
        @Query("buildingId") buildingId: Long?,
        @Query("floorId") floorId: Long?
    ): Response<List<RoomResponse>>

    @GET("/p/common/api/v2/rooms/{id}")
    suspend fun getRoomDetail(@Path("id") roomId: Long): Response<RoomResponse>

    /**
     * buildingId is required and always sent, and floorId narrows the amenity list only when it is
     * not null.
     */
    @GET("/p/common/api/v2/rooms/amenities/available")
    suspend fun getRoomAmenities(
        @Query("buildingId") buildingId: Long,
        @Query("floorId") floorId: Long?
    ): Response<List<String>>

}
