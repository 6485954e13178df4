/*
 * Declares the Retrofit calls for desks and desk reservation profiles: listing the profiles
 * available on a date, creating or updating a profile, fetching one desk, and searching desks by
 * place, time or profile. Most search parameters are nullable, and Retrofit drops any null query
 * value, so callers narrow a search by passing only the filters they need. Some id filters are
 * plain strings whose format the caller builds. profileIds and dates are lists, which Retrofit
 * expands into one parameter per element.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.request.DrProfileRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskInfoResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Desk & desk profile API service (v2).
 */
interface DeskApi {

    // ── Desk profiles ──────────────────────────────────────────────────────

    @GET("/p/common/api/v2/desks/reservation/profile/availability-user")
    suspend fun getAvailableDeskProfiles(
        @Query("reservationDate") reservationDate: String
    ): Response<List<DeskReservationProfile>>

    /**
     * PATCH on the profile path with an id updates a profile, while saveDeskReservationProfile
     * POSTs the same request type to the bare path. Both decode the reply as
     * DeskReservationProfile.
     */
    @PATCH("/p/common/api/v2/desks/reservation/profile/{id}")
    suspend fun updateDeskReservationProfile(
        @Path("id") profileId: Long,
        @Body request: DrProfileRequest
    ): Response<DeskReservationProfile>

    @POST("/p/common/api/v2/desks/reservation/profile")
    suspend fun saveDeskReservationProfile(
        @Body request: DrProfileRequest
    ): Response<DeskReservationProfile>

    // ── Desks ──────────────────────────────────────────────────────────────

    @GET("/p/common/api/v2/desks/find-available/all")
    suspend fun findAvailableDesks(
        @Query("buildingIds") buildingIds: String?,
        @Query("floorIds") floorIds: String?,
        @Query("groupIds") groupIds: String?,
        @Query("includeUnavailable") includeUnavailable: Boolean?,
        @Query("duration") duration: String?,
        @Query("from") from: String?,
        @Query("to") to: String?
    ): Response<List<Desk>>

    @GET("/p/common/api/v2/desks/{id}")
    suspend fun getDesk(
        @Path("id") deskId: Long
    ): Response<Desk>

    /** Same endpoint as [getDesk], read as [DeskInfoResponse]. */
    @GET("/p/common/api/v2/desks/{id}")
    suspend fun getDeskDetail(
        @Path("id") id: Long
    ): Response<DeskInfoResponse>

    /**
     * page and size are Strings here, unlike the Int paging elsewhere, so the caller formats them.
     * A null page or size leaves that parameter out entirely.
     */
    @GET("/p/common/api/v2/desks/all")
    suspend fun getAllDesks(
        @Query("buildingIds") buildingIds: String?,
        @Query("floorIds") floorIds: String?,
        @Query("deskGroupIds") deskGroupIds: String?,
        @Query("active") active: Boolean?,
        @Query("profileIds") profileIds: List<Long>?,
        @Query("page") page: String?,
        @Query("size") size: String?,
        @Query("digitised") digitised: Boolean?,
        @Query("digitisationEnabled") digitisationEnabled: Boolean?,
        @Query("putNotVisibleDeskLast") putNotVisibleDeskLast: Boolean?
    ): Response<List<Desk>>

    /**
     * dates and profileIds expand to one query parameter per element. For example, two dates send
     * the dates parameter twice, and a null or empty list sends none.
     */
    @GET("/p/common/api/v2/desks/find-available/multi-days/all")
    suspend fun findAvailableDesksMultiDays(
        @Query("dates") dates: List<String>?,
        @Query("fromTime") fromTime: String?,
        @Query("toTime") toTime: String?,
        @Query("timeZone") timeZone: String?,
        @Query("buildingIds") buildingIds: String?,
        @Query("floorIds") floorIds: String?,
        @Query("groupIds") groupIds: String?,
        @Query("profileIds") profileIds: List<Long>?,
        @Query("duration") duration: String?,
        @Query("includeUnavailable") includeUnavailable: Boolean?
    ): Response<List<Desk>>

}
