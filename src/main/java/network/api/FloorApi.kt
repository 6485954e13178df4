package network.api

import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import retrofit2.Response

interface FloorApi {

    suspend fun getFloor(id: Long): Response<Floor>

    /**
     * The result is untyped, so callers must cast it and handle null.
     */
    suspend fun getFloorList(
        id: Long,
    ): Any?

    suspend fun getFloorDetail(id: Long): Resource<Floor>
}
