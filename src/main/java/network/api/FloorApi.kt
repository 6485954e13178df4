/*
 * Fetches one floor or a floor list by id; getFloorDetail wraps its result in Resource instead of
 * Response.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import retrofit2.Response

interface FloorApi {

    suspend fun getFloor(id: Long): Response<Floor>

    suspend fun getFloorList(
        id: Long,
    ): Response<List<Floor>>

    suspend fun getFloorDetail(id: Long): Resource<Floor>
}
