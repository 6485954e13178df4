package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import io.solrerio.conferencingbooking.legacy.data.base.networkHandling
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.mapTo
import app.mapper.FloorMapper
import api.FloorApi
import repository.FloorRepository
import retrofit2.Response

class FloorRepositoryImpl(val floorApi: FloorApi, val floorMapper: FloorMapper) : FloorRepository {
    override suspend fun getFloor(id: Long): Response<Floor> {
        return floorApi.getFloor(id)
    }

    /**
     * Returns a Resource mapped through floorMapper rather than a raw Response.
     */
    override suspend fun getFloorDetail(floorId: Long): Resource<Floor> {
        return networkHandling({ floorApi.getFloorDetail(floorId) }) { response ->
            response.mapTo(floorMapper)
        }
    }

    /**
     * Declared as Any?, so callers must cast the result to its real type.
     */
    override suspend fun getFloorList(buildId: Long): Any? {
        // The sort is fixed to name ascending; callers cannot change it.
        return floorApi.getFloorList(buildId, "name", "asc")
    }
}
