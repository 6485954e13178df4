/*
 * Forwards floor lookups to the injected Retrofit FloorApi. getFloor and getFloorList return the
 * raw Response. getFloorDetail passes its call through networkHandling and floorMapper to return a
 * Resource.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import io.solrerio.conferencingbooking.legacy.data.base.networkHandling
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.mapTo
import app.mapper.FloorMapper
import app.api2.FloorApi
import retrofit2.Response

class FloorRepositoryImpl(val floorApi: FloorApi, val floorMapper: FloorMapper) : network.api.FloorApi {
    override suspend fun getFloor(id: Long): Response<Floor> {
        return floorApi.getFloor(id)
    }

    override suspend fun getFloorDetail(id: Long): Resource<Floor> {
        return networkHandling({ floorApi.getFloorDetail(id) }, { response ->
            response.mapTo(floorMapper)
        })
    }

    override suspend fun getFloorList(id: Long): Response<List<Floor>> {
        // The sort field "name" and the direction "asc" are fixed, so callers always get the
        // floors ordered by name, A to Z.
        return floorApi.getFloorList(id, "name", "asc")
    }
}
