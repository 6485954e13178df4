package network.api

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

    /**
     * The result type is undeclared, so callers must cast the value and handle null.
     */
    suspend fun getBuildingList(): Any?

    suspend fun getDeskProfileList(id: Long): Any?
}
