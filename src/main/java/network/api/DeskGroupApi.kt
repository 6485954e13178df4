/*
 * Suspending desk group calls fetch an authorization or a group by id, and run three queries over
 * one DeskGroupRequest type that cover all, available and authorized groups.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskGroupRequest
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroupAuthorize
import retrofit2.Response

interface DeskGroupApi {

    suspend fun getDeskGroupAuthorization(id: Long): Response<DeskGroupAuthorize>

    suspend fun queryDeskGroups(request: DeskGroupRequest): Response<List<DeskGroup>>

    suspend fun queryAvailableDeskGroups(request: DeskGroupRequest): Response<List<DeskGroup>>

    suspend fun queryAuthorizedDeskGroups(request: DeskGroupRequest): Response<List<DeskGroup>>

    suspend fun getDeskGroupById(id: Long): Response<DeskGroup>
}
