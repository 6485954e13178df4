/*
 * Declares the Retrofit calls for desk groups: listing them, checking which groups have free desks
 * for one range or for several days, and reading one group or its authorization. Every query
 * filter is nullable and omitted when null, so the same call serves both broad and narrow
 * searches.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroupAuthorize
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DeskGroupApi {

    /**
     * Paging uses nullable Ints here, so leaving page and size null sends no paging parameters at
     * all.
     */
    @GET("/p/common/api/v2/desk-groups/all")
    suspend fun getDeskGroupList(
        @Query("buildingId") buildingId: Long?,
        @Query("floorId") floorId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("digitised") isDigitised: Boolean?,
        @Query("digitisationEnabled") isDigitisationEnable: Boolean?,
        @Query("putEmptyDeskLast") putEmptyDeskFirst: Boolean?
    ): Response<List<DeskGroup>>

    /**
     * from and to carry the caller's startDate and endDate under shorter query names. order and
     * direction are free strings and are not checked here.
     */
    @GET("/p/common/api/v2/desk-groups/check-available-desks")
    suspend fun checkAvailableDeskGroups(
        @Query("name") name: String?,
        @Query("floorId") floorId: Long?,
        @Query("from") startDate: String?,
        @Query("to") endDate: String?,
        @Query("putEmptyAvailableDeskLast") putEmptyAvailableDeskLast: Boolean?,
        @Query("order") order: String?,
        @Query("direction") direction: String?
    ): Response<List<DeskGroup>>

    /**
     * Each non-null entry of dates becomes its own dates parameter. Null entries and a null list
     * are skipped.
     */
    @GET("/p/common/api/v2/desk-groups/check-available-desks/multi-days")
    suspend fun checkAvailableDeskGroupsMultiDays(
        @Query("buildingId") buildingId: Long?,
        @Query("floorId") floorId: Long?,
        @Query("order") order: String?,
        @Query("direction") direction: String?,
        @Query("dates") dates: List<String?>?,
        @Query("fromTime") fromTime: String?,
        @Query("toTime") toTime: String?,
        @Query("timeZone") timeZone: String?
    ): Response<List<DeskGroup>>

    @GET("/p/common/api/v2/desk-groups/{id}")
    suspend fun getDeskGroupById(
        @Path("id") deskGroupId: Long
    ): Response<DeskGroup>

    /**
     * Reads one group's authorization data from a sub-path of the URL used by getDeskGroupById.
     */
    @GET("/p/common/api/v2/desk-groups/{id}/authorize")
    suspend fun getDeskGroupAuthorization(
        @Path("id") deskGroupId: Long
    ): Response<DeskGroupAuthorize>

}
