/*
 * Suspending desk calls cover detail lookup, three searches that share one DeskRequest type, and
 * creating, updating or finding desk reservation profiles by keyword.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.DrProfileRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.utils.Resource
import retrofit2.Response

interface DeskApi {
    /**
     * getDeskDetail and getDesk both take a desk id; the first wraps the result in Resource, the
     * second returns the raw Response.
     */
    suspend fun getDeskDetail(deskId: Long): Resource<Desk>

    suspend fun getDesk(deskId: Long): Response<Desk>

    suspend fun searchDesks(request: DeskRequest): Response<List<Desk>>

    suspend fun searchAvailableDesks(request: DeskRequest): Response<List<Desk>>

    suspend fun searchDesksByFloor(request: DeskRequest): Response<List<Desk>>

    suspend fun createDeskProfile(request: DrProfileRequest): Response<DeskReservationProfile>

    /**
     * Updates the profile with the given id, whereas createDeskProfile takes the same request type
     * without an id.
     */
    suspend fun updateDeskProfile(
        id: Long,
        request: DrProfileRequest
    ): Response<DeskReservationProfile>

    suspend fun findDeskProfiles(keyword: String): Response<List<DeskReservationProfile>>
}
