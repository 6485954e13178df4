/*
 * Holds the state of a screen where a user picks a building, floor, desk group and desk; each
 * value is kept in an internal MutableStateFlow and exposed as a read-only StateFlow. Each loading
 * method launches a coroutine that collects a Resource flow from a use case and writes state on
 * Success. getBuildingInfo starts the chain: it publishes the building and its floors, then loads
 * either the first floor or the building's desk groups. getDeskGroupInfo authorizes a group and,
 * when auto-booking is on, fetches every desk into spaceDeskState. The reset methods clear
 * selections without calling any use case.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskGroupRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroupAuthorize
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.SpaceDeskState
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.core.extensions.AppLogger
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.Building
import app.usecases.BuildingUseCases
import app.usecases.DeskGroupUseCases
import app.usecases.DeskUseCases
import app.usecases.FloorUseCases
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each use case group serves one kind of data, and dispatcherProvider supplies the coroutine
 * context for the network-backed loads.
 */
@HiltViewModel
class SpaceDeskLegacyViewModel @Inject constructor(
    internal val buildingUseCases: BuildingUseCases,
    internal val floorUseCases: FloorUseCases,
    internal val deskGroupUseCases: DeskGroupUseCases,
    internal val deskUseCases: DeskUseCases,
    internal val dispatcherProvider: HasDataSource
) : ViewModel() {

    /**
     * Incremented once for each successful result in getDeskList.
     */
    internal var pageIndex = 0
    /**
     * Set back to 0 by getDeskGroupInfo before it fetches a group's desks.
     */
    internal var loadingDeskCount = 0

    internal val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()
    /**
     * The write runs in a new coroutine in viewModelScope, so callers on another context, such as
     * getBuildingInfo, hand the change over instead of writing the flow themselves.
     */
    fun setLoading(loadingValue: Boolean) {
        viewModelScope.launch {
            loadingValue.also {
                loadingState.value = it
            }
        }
    }

    internal val buildingListState = MutableStateFlow<List<Building>>(emptyList())
    val buildingList = buildingListState.asStateFlow()

    internal val buildingState = MutableStateFlow<Building?>(null)
    val building = buildingState.asStateFlow()

    internal val floorListState = MutableStateFlow<List<Floor>>(emptyList())
    val floorList = floorListState.asStateFlow()

    internal val floorState = MutableStateFlow<Floor?>(null)
    val floor = floorState.asStateFlow()

    internal val deskProfileListState = MutableStateFlow<List<DeskProfile>>(emptyList())
    val deskProfileList = deskProfileListState.asStateFlow()

    internal val deskGroupListState = MutableStateFlow<List<DeskGroup>>(emptyList())
    val deskGroupList = deskGroupListState.asStateFlow()

    internal val deskGroupAuthorizeState = MutableStateFlow<DeskGroupAuthorize?>(null)
    val deskGroupAuthorize = deskGroupAuthorizeState.asStateFlow()

    internal val deskGroupState = MutableStateFlow<DeskGroup?>(null)
    val deskGroup = deskGroupState.asStateFlow()

    /**
     * The shared screen state, holding a floor list, a desk list and auto-booking desks. It is
     * only changed through copy, so every update publishes a new value.
     */
    internal val spaceDeskStateState = MutableStateFlow(SpaceDeskState())
    val spaceDeskState = spaceDeskStateState.asStateFlow()

    /**
     * Starts as null to mean never loaded; getFloorInfo sets it to an empty list and getDeskList
     * fills it.
     */
    internal val deskListState = MutableStateFlow<List<Desk>?>(null)
    val deskList = deskListState.asStateFlow()

    internal val deskState = MutableStateFlow<Desk?>(null)
    val desk = deskState.asStateFlow()


    /**
     * A null argument is stored as an empty list, so collectors never see null here.
     */
    fun setDeskProfileList(deskProfileList: List<DeskProfile>?) =
        viewModelScope.launch {
            deskProfileListState.value =  deskProfileList ?: emptyList()
        }


    /**
     * The two flags pick the follow-up: (true, false) loads the first floor's details; any call
     * with withDeskGroups true loads the building's desk groups and clears the selected desk;
     * (false, false) only publishes the building. It returns the Job so callers can wait for it or
     * cancel it.
     */
    fun getBuildingInfo(siteId: Long, withFloors: Boolean = true, withDeskGroups: Boolean = true): Job {
        return viewModelScope.launch(dispatcherProvider.getDataSource()) {
            buildingUseCases.getBuildingInfo.getBuildingInfo(siteId).collect { resource ->
                when (resource) {
                    is Resource.Success -> {
                        println(resource.data)
                        floorListState.value = resource.data!!.floors
                        buildingState.value = resource.data
                        if (withFloors &&  !withDeskGroups) resource.data.floors.firstOrNull()?.let { getFloorInfo(it.id!!) }

                        if (withDeskGroups) {
                            // buildingState was written just above, so this id is the id from this
                            // response; a null floorId asks for groups across the whole building.
                            getDeskGroupList(buildingId = buildingState?.value?.id!!, null)
                            deskState.value = null
                        }

                        // Only Success and Failure turn loading off; Loading and Empty leave the
                        // flag as it is.
                        setLoading(false)
                    }
                    is Resource.Failure -> {
                        setLoading(false)
                    }
                    is Resource.Loading -> {
                    }
                    is Resource.Empty -> {}
                }
            }
        }
    }

    /**
     * On success the floor's clusters replace the desk group list, even one set earlier by
     * getDeskGroupList. Desks from a previous floor are dropped: deskList in spaceDeskState
     * becomes null and deskListState becomes empty.
     */
    fun getFloorInfo(floorId: Long) = viewModelScope.launch(dispatcherProvider.getDataSource()) {
        floorUseCases.getFloorDetailLegacy(floorId).collect { resource ->
            when (resource) {
                is Resource.Success -> {
                    floorState.value = resource.data
                    deskGroupListState.value = resource.data!!.clusters

                    spaceDeskStateState.value = spaceDeskState.value.copy(deskList = null)
                    deskListState.value = emptyList()
                }
                is Resource.Failure -> {

                }
                is Resource.Loading -> {

                }
                is Resource.Empty -> {}
            }
        }
    }

    /**
     * Always asks for the first page of 20 enabled groups with their desks included. On success
     * the selected group is cleared, so no selection from an earlier list is kept.
     */
    fun getDeskGroupList(buildingId: Long?, floorId: Long?) =
        viewModelScope.launch(dispatcherProvider.getDataSource()) {

            val deskGroupRequest = DeskGroupRequest(
                buildingId = buildingId,
                floorId = floorId,
                isEnabled = true,
                checkInTime = true,
                page = 1,
                size = 20,
                withDesks = true
            )

            deskGroupUseCases.getDeskGroupList.getDeskGroupList(deskGroupRequest).collect { resource ->
                when (resource) {
                    is Resource.Success -> {
                        deskGroupListState.value = resource.data!!
                        deskGroupState.value = null
                    }
                    is Resource.Failure -> {

                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Empty -> {}
                }
            }
        }

    fun getDeskGroupInfo(clusterId: Long) = viewModelScope.launch(dispatcherProvider.getDataSource()) {
        AppLogger.d("get-desk-group-info called...")
        // The authorize response carries the group as cluster, which becomes the selected desk
        // group; if cluster is null the selection is cleared.
        deskGroupUseCases.authorizeDeskGroup.authorize(clusterId).collect { resource ->
            when (resource) {
                is Resource.Success -> {
                    println("get-data from desk group id")
                    println(resource.data)
                    deskGroupAuthorizeState.value = resource.data

                    deskGroupState.value = resource.data?.cluster

                    // Each desk gets its own getDeskInfo coroutine, so results can come back in
                    // any order. The map is keyed by desk id, so a repeated id replaces the
                    // earlier entry. Because getDeskInfo also writes deskState, the selected desk
                    // ends up being whichever response arrives last.
                    if (deskGroupState.value != null && deskGroupState.value?.autoBookingEnabled!!) {
                        loadingDeskCount = 0
                        deskGroupState.value?.desks?.forEach { desk ->
                            getDeskInfo(deskId = desk.id) {
                                // Each desk goes into a copy of the map, so the new state differs
                                // from the old one and is published.
                                val autoBookingDeskList = HashMap(spaceDeskState.value.autoBookingDeskList.orEmpty())
                                autoBookingDeskList[it.id] = it

                                spaceDeskStateState.value = spaceDeskState.value.copy(autoBookingDeskList = autoBookingDeskList)
                            }
                        }
                    }
                }
                is Resource.Failure -> {

                }
                is Resource.Loading -> {

                }
                is Resource.Empty -> {}
            }
        }
    }

    /**
     * The group is cleared first, then resetAuthorizeDeskGroup clears the authorization in a
     * coroutine of its own.
     */
    fun resetDeskGroupInfo() =
        viewModelScope.launch {
            deskGroupState.value = null

            resetAuthorizeDeskGroup()
        }

    fun resetAuthorizeDeskGroup() = viewModelScope.launch {
        deskGroupAuthorizeState.value = null
    }

    /**
     * apply sets isChecked to false on the same Floor objects and returns the same list, so the
     * floors are changed in place. copy still builds a new SpaceDeskState, which is published. The
     * selected floor is cleared afterwards.
     */
    private fun clearFloorInfo() = viewModelScope.launch {
        spaceDeskStateState.value = spaceDeskState.value.copy(
            floorList = spaceDeskState.value.floorList?.apply {
                this.forEach {
                    it.isChecked = false
                }
            })

        floorState.value = null
    }

    /**
     * clearFloorInfo starts its own coroutine and is not awaited; the 100 ms delay keeps loading
     * true while that reset runs.
     */
    fun resetFloorInfo() {
        viewModelScope.launch {
            loadingState.value = true
            clearFloorInfo()
            delay(100)
            loadingState.value = false
        }
    }

    /**
     * Does the same unchecking as clearFloorInfo but leaves floorState as it is.
     */
    private fun clearFloorState() = viewModelScope.launch {
        spaceDeskStateState.value = spaceDeskState.value.copy(
            floorList = spaceDeskState.value.floorList?.apply {
                this.forEach {
                    it.isChecked = false
                }
            })
    }

    fun resetFloorState() {
        viewModelScope.launch {
            clearFloorState()
        }
    }

    /**
     * Clears both the selected desk and spaceDeskState's desk list; deskListState itself is kept.
     */
    fun resetDeskState() = viewModelScope.launch {
        deskState?.value = null
        spaceDeskStateState.value = spaceDeskState.value.copy(deskList = null)
    }

    /**
     * Optional filters are added to the request only when they are non-null, so a null floor,
     * group or profile list leaves that filter unset.
     */
    fun getDeskList(buildingId: Long?, floorId: Long?, deskGroupId: Long?, profileIds: List<Long>?) = viewModelScope.launch(dispatcherProvider.getDataSource()) {
        // Ids and paging values are sent as strings. A null buildingId is left unset.
        val deskRequest = DeskRequest(
            buildingIds = buildingId?.toString(),
            active = true,
            page = "1",
            size = "20",
            isFavoriteDesks = true,
            coverWorkPlaceDetails = true,
            searchPrivateDesk = true,
        )

        if (deskGroupId != null) {
            deskRequest.deskGroupIds = deskGroupId.toString()
        }

        if (floorId != null) {
            deskRequest.floorIds = floorId.toString()
        }

        if (profileIds != null) {
            deskRequest.profileIds = profileIds
        }

        deskUseCases.getDeskList(deskRequest).collect { resource ->
            when (resource) {
                is Resource.Success -> {
                    // The current list is read before any write, so appending adds this page to
                    // what was shown before the call.
                    val currentDeskList = deskListState.value.orEmpty()

                    // The first page replaces the list and every later page is appended.
                    if (deskRequest.page == "1") {
                        deskListState.value =  resource.data!!
                    } else {
                        deskListState.value =  currentDeskList + resource.data!!
                    }

                    // Counts successful responses, whichever branch wrote the list.
                    pageIndex++
                }
                is Resource.Failure -> {

                }
                is Resource.Loading -> {

                }
                is Resource.Empty -> {}
            }
        }
    }

    /**
     * Unlike the other loaders this runs on viewModelScope's default context. Each success
     * overwrites deskState, and the callback runs only when data is non-null.
     */
    fun getDeskInfo(deskId: Long, callBack: (data: Desk) -> Unit) =
        viewModelScope.launch {
                deskUseCases.getDeskDetailLegacy.getDeskDetail(deskId).collect { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            deskState.value =  resource.data
                            resource.data?.let { callBack(it) }
                        }
                        is Resource.Failure -> {}
                        is Resource.Loading -> {}
                        is Resource.Empty -> {}
                    }
                }

        }

    companion object {
        /**
         * An empty input returns null, while a non-empty input with nothing checked returns an
         * empty list. Example: profiles 3 (checked), 5 (unchecked) and 7 (checked) give [3, 7],
         * keeping the input order.
         */
        fun getCheckedProfileIds(deskProfiles: List<DeskProfile>): ArrayList<Long>? {
            return  if (deskProfiles.isNotEmpty()) {
                val profileIds: ArrayList<Long> = ArrayList()
                deskProfiles.map {
                    if (it.checked) {
                        profileIds.add(it.id)
                    }
                }

                profileIds
            } else { null }
        }
    }
}
