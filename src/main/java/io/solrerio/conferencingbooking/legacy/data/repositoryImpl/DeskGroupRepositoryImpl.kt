/*
 * Maps DeskGroupRequest fields onto the positional arguments of the app.api2 desk group client, so
 * one request object drives three different queries, and returns each Retrofit Response as is.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.DeskGroupApi
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskGroupRequest
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import retrofit2.Response

class DeskGroupRepositoryImpl(private val deskGroupApi: DeskGroupApi) : network.api.DeskGroupApi {

    override suspend fun getDeskGroupAuthorization(id: Long) = deskGroupApi.getDeskGroupAuthorization(id)

    /**
     * Arguments are positional, so their order must match the client method's parameters. Swapping
     * two fields of the same type would still compile.
     */
    override suspend fun queryDeskGroups(request: DeskGroupRequest): Response<List<DeskGroup>> =
        deskGroupApi.getDeskGroupList(
            request.buildingId,
            request.floorId,
            request.page,
            request.size,
            request.digitized,
            request.digitisationEnabled,
            request.putEmptyDeskLast
        )

    /**
     * Calls the multi-day endpoint with buildingId, floorId, ordering, dates, from, to and
     * timeZone. Request fields such as page and size are not sent.
     */
    override suspend fun queryAvailableDeskGroups(request: DeskGroupRequest): Response<List<DeskGroup>> =
        deskGroupApi.checkAvailableDeskGroupsMultiDays(
            request.buildingId,
            request.floorId,
            request.order,
            request.direction,
            request.dates,
            request.from,
            request.to,
            request.timeZone
        )


    /**
     * This query reads name instead of buildingId, together with floorId, the time window and
     * ordering.
     */
    override suspend fun queryAuthorizedDeskGroups(request: DeskGroupRequest): Response<List<DeskGroup>> =
        deskGroupApi.checkAvailableDeskGroups(
            request.name,
            request.floorId,
            request.from,
            request.to,
            request.putEmptyAvailableDeskLast,
            request.order,
            request.direction
        )

    override suspend fun getDeskGroupById(id: Long) = deskGroupApi.getDeskGroupById(id)
}
