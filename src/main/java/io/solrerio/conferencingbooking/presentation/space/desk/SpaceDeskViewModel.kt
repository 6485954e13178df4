/*
 * Holds the state of a desk-booking screen and loads its data through injected use cases, each
 * running in viewModelScope and pushing results into SingleLiveEvent holders that the UI observes.
 * Each query that needs a building uses the selected building, falling back to the stored user's
 * preferred building, and the desk queries also take a floor. Loading desk groups picks the first
 * group and then chains into loading that group's desks. The desks are filtered by whichever desk
 * profiles are checked, so profiles must already be loaded for that filter to apply. Reservation
 * creation and colleague search report progress, success and errors through their own state
 * streams.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.param.CreateDeskReservationParam
import app.param.DeskGroupParam
import app.param.DeskParam
import app.param.FindColleagueParam
import app.param.RoomParam

import app.resources.Result2

import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.SpaceDeskViewType
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.DeskProfile
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomAmenity
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.CreateDeskReservationUseCase
import io.solrerio.domain.usecase.FindColleagueUseCase
import io.solrerio.domain.usecase.GetBuildingListUseCase
import io.solrerio.domain.usecase.GetDeskGroupListUseCase
import io.solrerio.domain.usecase.GetDeskListByGroupUseCase
import io.solrerio.domain.usecase.GetDeskProfileByBuildingIdUseCase
import io.solrerio.domain.usecase.GetFloorByBuildingUseCase
import io.solrerio.domain.usecase.GetRoomAmenitiesUseCase

import kotlinx.coroutines.launch

import io.solrerio.conferencingbooking.presentation.uimodel.state.ColleagueState

class SpaceDeskViewModel(
    val sessions: SharedPreferencesStore,
    private val getBuildingListUseCase: GetBuildingListUseCase,
    private val getFloorByBuildingUseCase: GetFloorByBuildingUseCase,
    private val getRoomAmenitiesUseCase: GetRoomAmenitiesUseCase,
    private val getDeskGroupListUseCase: GetDeskGroupListUseCase,
    private val getDeskListByGroupUseCase: GetDeskListByGroupUseCase,
    private val createDeskReservationUseCase: CreateDeskReservationUseCase,
    private val getDeskProfileByBuildingIdUseCase: GetDeskProfileByBuildingIdUseCase,
    private val findColleagueUseCase: FindColleagueUseCase,
) : ViewModel() {

    /**
     * The building, floor and amenity lists are exposed as writable holders, while the desk-group,
     * desk, UI and colleague states below expose only a read-only LiveData view of a private
     * holder.
     */
    val buildingList = SingleLiveEvent<List<Building>>()
    val floorList = SingleLiveEvent<List<Floor>>()
    val roomAmenityList = SingleLiveEvent<List<RoomAmenity>?>()

    private val _deskGroupListState = SingleLiveEvent<DeskGroupListState?>()
    val deskGroupListState: LiveData<DeskGroupListState?> = _deskGroupListState

    private val _deskListState = SingleLiveEvent<DeskListState?>()
    val deskListState: LiveData<DeskListState?> = _deskListState

    private val _uiState = SingleLiveEvent<UIState?>()
    val uiState: LiveData<UIState?> = _uiState

    val isBuildingLoading: SingleLiveEvent<Boolean?> = SingleLiveEvent()
    val selectedBuilding: SingleLiveEvent<Building?> = SingleLiveEvent()

    val isFloorLoading: SingleLiveEvent<Boolean?> = SingleLiveEvent()
    val selectedFloor: SingleLiveEvent<Floor?> = SingleLiveEvent()

    val isDeskListLoading: SingleLiveEvent<Boolean?> = SingleLiveEvent()
    val deskViewType: SingleLiveEvent<SpaceDeskViewType?> = SingleLiveEvent()
    /**
     * Set to the first group of each successful desk-group load, and read by fetchDeskListByGroup
     * as deskGroupIds, so a null here sends a null group id.
     */
    var selectedDeskGroup: DeskGroup? = null
    /**
     * Becomes true on the first successful desk-group load and is not reset anywhere in this
     * class.
     */
    var hasLoadedDeskGroups = false

    private val _colleagueState = SingleLiveEvent<ColleagueState?>()
    val colleagueState: LiveData<ColleagueState?> = _colleagueState

    /**
     * A plain list rather than an observable holder: fetchDeskProfileList replaces it, and
     * fetchDeskListByGroup reads it, sending only checked entries as profile ids. Until profiles
     * load, profileIds goes out as an empty list.
     */
    var deskProfiles: List<DeskProfile> = listOf()

    fun fetchDeskGroupList() {
        viewModelScope.launch {
            // The preferred building is used only when no building is selected.
            val buildingId = selectedBuilding.value?.id ?: sessions.user?.preferredBuildingId
            // No selection falls back to the preferred floor; a building without a selected floor queries all floors
            val floorId = (selectedBuilding.value ?: selectedFloor.value).let {
                // The let receiver is unused, and the when tests both selections directly. For
                // example, building 4 with floor 12 gives floorId 12, building 4 with no floor
                // gives null, and no building with floor 12 gives 12.
                when {
                    selectedBuilding.value == null && selectedFloor.value == null -> {
                        sessions.user?.preferredFloor?.id
                    }
                    selectedBuilding.value == null -> {
                        selectedFloor.value?.id
                    }
                    selectedFloor.value != null -> {
                        selectedFloor.value?.id
                    }
                    else -> {
                        null
                    }
                }
            }
            // Only the first page of up to 30 groups is requested; the three unnamed trailing
            // flags bind to DeskGroupParam by position.
            getDeskGroupListUseCase.invoke(
                param = DeskGroupParam(
                    buildingId = buildingId,
                    floorId = floorId,
                    page = 1,
                    size = 30,
                    true,
                    true,
                    true
                )
            ).collect { deskGroupsResult ->
                when (deskGroupsResult) {
                    is Result2.Idle -> _deskGroupListState.setValue(DeskGroupListState.OnEmpty)
                    is Result2.Empty -> _deskGroupListState.setValue(DeskGroupListState.OnLoading)
                    is Result2.Success -> {
                        hasLoadedDeskGroups = true
                        // Order matters: selectedDeskGroup is set before fetchDeskListByGroup
                        // runs, because that call launches a separate coroutine that reads it for
                        // deskGroupIds. Success with null data posts a null state and leaves the
                        // selected group null.
                        selectedDeskGroup = deskGroupsResult.data?.firstOrNull()
                        _deskGroupListState.setValue(deskGroupsResult.data?.let {
                            DeskGroupListState.OnSuccess(
                                data = it
                            )
                        })
                        fetchDeskListByGroup()
                    }
                    is Result2.Failure -> _deskGroupListState.setValue(DeskGroupListState.OnError(
                        error = deskGroupsResult.error?.message.orEmpty()
                    ))
                }
            }
        }
    }

    fun fetchDeskListByGroup() {
        viewModelScope.launch {
            val buildingId = selectedBuilding.value?.id ?: sessions.user?.preferredBuildingId
            // No selection falls back to the preferred floor; a building without a selected floor queries all floors
            val floorId = (selectedBuilding.value ?: selectedFloor.value).let {
                when {
                    selectedBuilding.value == null && selectedFloor.value == null -> {
                        sessions.user?.preferredFloor?.id
                    }
                    selectedBuilding.value == null -> {
                        selectedFloor.value?.id
                    }
                    selectedFloor.value != null -> {
                        selectedFloor.value?.id
                    }
                    else -> {
                        null
                    }
                }
            }
            // Uses the same page-one, 30-item limit as the group query, but passes page and size
            // as strings. The profile filter is read when this call is made.
            getDeskListByGroupUseCase.invoke(
                param = DeskParam(
                    buildingIds = buildingId,
                    floorIds = floorId,
                    deskGroupIds = selectedDeskGroup?.id,
                    active = true,
                    profileIds = deskProfiles.filter { it.checked }.map { it.id },
                    page = "1",
                    size = "30",
                    digitised = true,
                    digitisationEnabled = true,
                    putNotVisibleDeskLast = true
                )
            ).collect { deskSettingListResult ->
                when (deskSettingListResult) {
                    is Result2.Idle -> _deskListState.setValue(DeskListState.OnEmpty)
                    is Result2.Empty -> _deskListState.setValue(DeskListState.OnLoading)
                    is Result2.Success -> _deskListState.setValue(deskSettingListResult.data?.let {
                        DeskListState.OnSuccess(
                            data = it
                        )
                    })
                    is Result2.Failure -> _deskListState.setValue(DeskListState.OnError(
                        error = deskSettingListResult.error?.message.orEmpty()
                    ))
                }
            }
        }
    }

    /**
     * Worked out again on each read from the last value of deskListState, so it is empty while
     * loading, after an error, and when the last success carried null data.
     */
    val selectedDeskList: List<Desk> get() {
        val state = deskListState.value
        if (state is DeskListState.OnSuccess) {
            return state.data
        }
        return emptyList()
    }

    fun findPreferredFloor(): Floor? {
        // prefFloor can be found only once floorList has loaded; before that it is null even when
        // the user has a preferred floor.
        return (floorList.value?.find { it.id == sessions.user?.preferredFloor?.id }).let { prefFloor ->
            selectedFloor.value ?: when {
                // This when runs only when no floor is selected, so its selectedFloor branches
                // never match here. With no building selected it returns the preferred floor, and
                // with a building selected it returns null.
                selectedBuilding.value == null && selectedFloor.value == null -> {
                    prefFloor
                }
                selectedBuilding.value == null -> {
                    selectedFloor.value
                }
                selectedFloor.value != null -> {
                    selectedFloor.value
                }
                else -> {
                    // A selected building without a selected floor shows all floors
                    null
                }
            }
        }

    }

    fun fetchBuildingList() {
        viewModelScope.launch {
            getBuildingListUseCase.invoke().collect { buildingsResult ->
                when (buildingsResult) {
                    is Result2.Success -> {
                        // Only a Success with non-null data updates buildingList; every other
                        // result is dropped without changing any state.
                        buildingsResult.data?.let { buildingList.setValue(it) }
                    }
                    else -> Unit
                }
            }
        }
    }

    fun fetchFloorList() {
        viewModelScope.launch {
            // Floors are loaded for the same selected-then-preferred building used by the desk
            // queries.
            val prefBuildingId = selectedBuilding.value?.id ?: sessions.user?.preferredBuildingId
            getFloorByBuildingUseCase.invoke(
                buildingId = AppUtils.orZero(prefBuildingId)
            ).collect { floorsResult ->
                when (floorsResult) {
                    is Result2.Success -> {
                        floorsResult.data?.let { floorList.setValue(it) }
                    }
                    else -> Unit
                }
            }
        }
    }

    fun fetchRoomAmenityList(param: RoomParam) {
        viewModelScope.launch {
            // Unlike the building and floor loads, a Success with null data still posts an empty
            // list, so observers receive a value on every success.
            getRoomAmenitiesUseCase.invoke(
                request = param
            ).collect { amenitiesResult ->
                when (amenitiesResult) {
                    is Result2.Success -> roomAmenityList.setValue(amenitiesResult.data ?: listOf())
                    else -> Unit
                }
            }
        }
    }

    fun fetchDeskProfileList() {
        viewModelScope.launch {
            val prefBuildingId = selectedBuilding.value?.id ?: sessions.user?.preferredBuildingId
            // Success replaces deskProfiles, with null becoming an empty list, but posts nothing
            // observable. Desk lists already loaded keep the old profile filter until
            // fetchDeskListByGroup runs again.
            getDeskProfileByBuildingIdUseCase.invoke(
                id = AppUtils.orZero(prefBuildingId)
            ).collect { deskProfileResult ->
                when (deskProfileResult) {
                    is Result2.Success -> deskProfiles = deskProfileResult.data ?: listOf()
                    else -> Unit
                }
            }
        }
    }

    fun findColleagueAPI(colleagueName: String) {
        viewModelScope.launch {
            val prefBuildingId = selectedBuilding.value?.id ?: sessions.user?.preferredBuildingId
            // The search text goes out as the creator field, scoped to the selected or preferred
            // building.
            val param = FindColleagueParam(
                creator = colleagueName,
                buildingId = AppUtils.orZero(prefBuildingId)
            )
            findColleagueUseCase.invoke(param).collect { findColleagueResult ->
                when (findColleagueResult) {
                    is Result2.Empty -> _colleagueState.setValue(ColleagueState.Loading)
                    is Result2.Idle -> _colleagueState.setValue(ColleagueState.Empty)
                    is Result2.Success -> findColleagueResult.data?.let {
                        // A Success with null data leaves colleagueState at its previous value.
                        _colleagueState.setValue(ColleagueState.Success(colleagues = it))
                    }
                    is Result2.Failure -> _colleagueState.setValue(
                        ColleagueState.Error(error = findColleagueResult.error?.message.orEmpty())
                    )
                }
            }
        }
    }

    fun createDeskReservation(param: CreateDeskReservationParam) {
        viewModelScope.launch {
            // The reservation is wrapped as a Pair with a null second element, which is the input
            // this use case takes.
            createDeskReservationUseCase.invoke(Pair(param, null)).collect {
                when (it) {
                    is Result2.Empty -> {
                        _uiState.setValue(UIState.OnLoading)
                    }
                    is Result2.Success -> {
                        _uiState.setValue(UIState.OnSuccess)
                    }
                    is Result2.Failure -> {
                        // A failure with no error or message still posts OnError, carrying an
                        // empty string.
                        _uiState.setValue(UIState.OnError(it.error?.message.orEmpty()))
                    }
                    is Result2.Idle -> {
                        _uiState.setValue(UIState.OnEmpty)
                    }
                }
            }
        }
    }

}
