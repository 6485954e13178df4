/*
 * Builds DeskRequest objects from optional filters, runs DeskUseCases on the dispatcher that
 * dispatcherProvider supplies, and publishes each emitted Resource into a StateFlow. deskList
 * serves the plain listing; availableDesks is written by both availability searches, so whichever
 * flow emits last decides its value. Both start at null until a result arrives.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecases.DeskUseCases
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DeskViewModel(
    val deskUseCases: DeskUseCases,
    private val dispatcherProvider: HasDataSource
) : ViewModel() {
    /**
     * Plain var with no observers, so changing it notifies nothing, unlike the StateFlow fields
     * below.
     */
    var selectedDesk: Desk? = null
    var currentPage = 0
    var totalPages = 0
    var pageLimit = 0

    /**
     * Null means no request has produced a Resource yet, or the list was reset.
     */
    private val mutableDeskList: MutableStateFlow<Resource<List<Desk>>?> = MutableStateFlow(null)
    val deskList: StateFlow<Resource<List<Desk>>?> = mutableDeskList.asStateFlow()
    /**
     * The expression body returns the launched Job, so the caller can cancel the load; each call
     * starts a new collector without stopping earlier ones.
     */
    fun getDeskList(
        buildingIds: Long?,
        floorIds: Long?,
        deskGroupIds: Long?,
        profileIds: List<Long>?
    ) =
        viewModelScope.launch(dispatcherProvider.getDataSource()) {
            // Always asks for the first page of 20 desks, whatever currentPage or pageLimit hold.
            val request = DeskRequest(
                buildingIds = buildingIds?.toString(),
                active = true,
                page = "1",
                size = "20",
                digitised = true,
                digitisationEnabled = true,
                putNotVisibleDeskLast = true
            )
            if (deskGroupIds != null) {
                request.deskGroupIds = deskGroupIds.toString()
            }
            if (floorIds != null) {
                request.floorIds = floorIds.toString()
            }
            // A non-null empty list is still assigned, while null leaves profileIds untouched.
            profileIds?.let {
                request.profileIds = it
            }

            // Each emission replaces the previous value, and StateFlow drops a value equal to the
            // current one.
            deskUseCases.getDeskList(request).collect {
                mutableDeskList.value = it
            }
        }

    internal fun resetDeskList() {
        // A getDeskList collector that is still running is not cancelled, so its next emission can
        // overwrite this null.
        viewModelScope.launch {
            mutableDeskList.value = null
        }
    }

    private val mutableAvailableDesks: MutableStateFlow<Resource<List<Desk>>?> =
        MutableStateFlow(null)
    val availableDesks: StateFlow<Resource<List<Desk>>?> = mutableAvailableDesks.asStateFlow()
    fun findAvailableDeskList(
        buildingIds: Long?,
        floorIds: Long?,
        deskGroupIds: Long?,
        from: String?,
        to: String?
    ) {
        viewModelScope.launch(dispatcherProvider.getDataSource()) {
            val request = DeskRequest(
                buildingIds = buildingIds?.toString(),
                includeUnavailable = true,
                deskGroupIds = deskGroupIds?.toString(),
                floorIds = floorIds?.toString(),
                from = from,
                to = to
            )
            // collectLatest cancels the previous block on a new emission, but with a single
            // assignment it behaves like collect.
            deskUseCases.findDeskList.findDeskList(request).collectLatest {
                mutableAvailableDesks.value = it
            }
        }
    }

    fun findAvailableDeskListMultiDays(
        dates: ArrayList<String>,
        buildingIds: Long?,
        floorIds: Long?,
        deskGroupIds: Long?,
        from: String?,
        to: String?,
        timeZone: String?
    ) {
        viewModelScope.launch(dispatcherProvider.getDataSource()) {
            // duration is passed as null explicitly, and dates carries the days to check.
            val request = DeskRequest(
                dates = dates,
                buildingIds = buildingIds?.toString(),
                includeUnavailable = true,
                deskGroupIds = deskGroupIds?.toString(),
                floorIds = floorIds?.toString(),
                duration = null,
                from = from,
                to = to,
                timeZone = timeZone

                )
            deskUseCases.findDeskListMultiDays.findDeskListMultiDays(request).collect {
                mutableAvailableDesks.value = it
            }
        }
    }

}
