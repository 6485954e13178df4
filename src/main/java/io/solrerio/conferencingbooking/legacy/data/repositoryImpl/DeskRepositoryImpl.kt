/*
 * Serves desk and desk-profile requests by forwarding each call to the injected Retrofit DeskApi
 * and adapting it to the network.api.DeskApi interface. Most methods hand back the raw Retrofit
 * Response, so callers must check success and body themselves. getDeskDetail instead goes through
 * networkHandling and deskMapper and yields a Resource. The three search methods read different
 * fields from the same DeskRequest and call different endpoints.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import io.solrerio.conferencingbooking.legacy.data.base.networkHandling
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.DrProfileRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.mapTo
import app.mapper.DeskInfoMapper
import app.api2.DeskApi
import retrofit2.Response

class DeskRepositoryImpl(val deskApi: DeskApi, val deskMapper: DeskInfoMapper) :
    network.api.DeskApi {


    override suspend fun createDeskProfile(request: DrProfileRequest): Response<DeskReservationProfile> {
        return deskApi.saveDeskReservationProfile(request)
    }

    override suspend fun getDesk(deskId: Long): Response<Desk> {
        return deskApi.getDesk(deskId)
    }

    override suspend fun findDeskProfiles(keyword: String): Response<List<DeskReservationProfile>> {
        return deskApi.getAvailableDeskProfiles(keyword)
    }

    override suspend fun updateDeskProfile(
        id: Long,
        request: DrProfileRequest
    ): Response<DeskReservationProfile> {
        return deskApi.updateDeskReservationProfile(id, request)
    }

    override suspend fun searchDesks(request: DeskRequest): Response<List<Desk>> {
        // Arguments are positional and must follow the findAvailableDesksMultiDays parameter
        // order; swapping from and to or the id lists would still compile.
        return deskApi.findAvailableDesksMultiDays(
            request.dates,
            request.from, request.to, request.timeZone,
            request.buildingIds,
            request.floorIds, request.deskGroupIds,
            request.profileIds,
            request.duration, request.includeUnavailable
        )
    }

    /**
     * This endpoint takes neither dates, timeZone nor profileIds, so those request fields have no
     * effect here. includeUnavailable also comes before duration in this call, unlike in
     * searchDesks.
     */
    override suspend fun searchAvailableDesks(request: DeskRequest): Response<List<Desk>> {
        return deskApi.findAvailableDesks(
            request.buildingIds,
            request.floorIds,
            request.deskGroupIds,
            request.includeUnavailable,
            request.duration,
            request.from,
            request.to
        )
    }

    /**
     * This search ignores from, to and duration and filters by flags instead. It pages with page
     * and size, so one call may return only part of the matching desks.
     */
    override suspend fun searchDesksByFloor(request: DeskRequest): Response<List<Desk>> {
        return deskApi.getAllDesks(
            request.buildingIds, request.floorIds, request.deskGroupIds,
            request.active, request.profileIds, request.page, request.size,
            request.digitised, request.digitisationEnabled, request.putNotVisibleDeskLast
        )
    }

    /**
     * The API call is passed as a lambda for networkHandling to run. The second lambda turns what
     * networkHandling gives it into a Desk through mapTo with deskMapper.
     */
    override suspend fun getDeskDetail(deskId: Long): Resource<Desk> {
        return networkHandling({ deskApi.getDeskDetail(deskId) }, { response ->
            response.mapTo(deskMapper)
        })
    }

}
