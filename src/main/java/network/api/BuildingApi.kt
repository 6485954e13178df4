/*
 * Suspending building calls find a preferred building from a latitude, longitude and distance,
 * fetch one building or the full list, and list desk profiles by an id, each returning a retrofit
 * Response.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.response.BuildingListResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskProfileResponse
import io.solrerio.conferencingbooking.legacy.domain.model.BuildingPreferred
import io.solrerio.domain.model.Building
import retrofit2.Response

interface BuildingApi {
    suspend fun getPreferredBuilding(
        latitude: Double,
        longitude: Double,
        distance: Int
    ): Response<BuildingPreferred>

    suspend fun getBuilding(buildingId: Long): Response<Building>

    suspend fun getBuildingList(): Response<BuildingListResponse>

    suspend fun getDeskProfileList(id: Long): Response<DeskProfileResponse>
}
