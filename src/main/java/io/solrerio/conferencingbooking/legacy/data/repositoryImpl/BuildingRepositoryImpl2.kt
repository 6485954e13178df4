/*
 * Adapts the app.api2 building client to the network.api.BuildingApi interface, forwarding each
 * call and returning the Retrofit Response untouched so status codes and error bodies reach the
 * caller.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.BuildingApi
import io.solrerio.conferencingbooking.legacy.data.remote.response.BuildingListResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.DeskProfileResponse
import io.solrerio.conferencingbooking.legacy.domain.model.BuildingPreferred
import io.solrerio.domain.model.Building
import retrofit2.Response

class BuildingRepositoryImpl2(private val buildingApi: BuildingApi) : network.api.BuildingApi {

    override suspend fun getPreferredBuilding(
        latitude: Double,
        longitude: Double,
        distance: Int
    ): Response<BuildingPreferred> {
        // Latitude, longitude and distance are passed in the order and units the caller used, with
        // no conversion here.
        return buildingApi.detectPreferredBuilding(latitude,longitude,distance)
    }

    override suspend fun getBuilding(buildingId: Long): Response<Building> {
        return buildingApi.getBuilding(buildingId)
    }

    override suspend fun getBuildingList(): Response<BuildingListResponse> {
        // The list call always sends the fixed arguments 1 and 30, and callers cannot choose other
        // values.
        return buildingApi.getBuildingList(1,30)
    }

    override suspend fun getDeskProfileList(id: Long): Response<DeskProfileResponse> {
        // The id is forwarded along with the fixed values 1 and 20.
        return buildingApi.getDeskProfileList(id,1,20)
    }

}
