/*
 * Holds the building and floor picked on the location-and-time screen, taken from the stored
 * user's preferences, and turns use-case flows into one-shot UI states. Each fetch method launches
 * in viewModelScope, collects a flow and writes its results to a SingleLiveEvent that the view
 * observes. fetchUserProfile stores the profile in sessions. The other fetches read sessions as a
 * fallback when building or floor is null.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.param.DeskGroupParam
import app.resources.Result2 as Result

import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetDeskGroupListUseCase
import io.solrerio.domain.usecase.GetFloorByIdUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase

import kotlinx.coroutines.launch

class CustomLocationAndTimeViewModel(
    val sessions: SharedPreferencesStore,
    private val userProfileUseCase: GetUserProfileUseCase,
    private val deskGroupListUseCase: GetDeskGroupListUseCase,
    private val floorByIdUseCase: GetFloorByIdUseCase,
) :
    ViewModel() {
    /**
     * Read from sessions only once, when the view model is built, so a later profile update in
     * sessions does not change it. The fetch methods still fall back to sessions when it is null.
     */
    var building: Building? =
        sessions.user?.preferredBuilding
        set(value) {
            field= value
        }
    var floor: Floor? =
        sessions.user?.preferredFloor
        set(value) {
            field= value
        }

    /**
     * Private backing event for desk group states, and deskGroupList exposes this same object.
     */
    private val mutableDeskGroupList = SingleLiveEvent<DeskGroupListState>()
    val deskGroupList = mutableDeskGroupList

    /**
     * Each call starts a new collection, so overlapping calls all post to deskGroupList in
     * whatever order their results arrive.
     */
    fun fetchDeskGroupList() {
        viewModelScope.launch {
            // Each id falls back to the stored user's preference, and becomes null in the request
            // when both are null.
            val buildingId = building?.id ?: sessions.user?.preferredBuildingId
            val floorId = floor?.id ?: sessions.user?.preferredFloor?.id
            // Always requests page 1 with size 30, and no other page is asked for here.
            deskGroupListUseCase.invoke(
                DeskGroupParam(
                    buildingId = buildingId,
                    floorId = floorId,
                    page = 1,
                    size = 30,
                    digitized = true,
                    digitisationEnabled = true,
                    putEmptyDeskLast = true
                )
            ).collect { result ->
                when (result) {
                    is Result.Failure -> mutableDeskGroupList.value =
                        DeskGroupListState.OnError(result.error?.message ?: "")
                    is Result.Idle -> mutableDeskGroupList.value = DeskGroupListState.OnEmpty
                    is Result.Empty -> mutableDeskGroupList.value = DeskGroupListState.OnLoading
                    is Result.Success -> mutableDeskGroupList.value =
                        result.data?.let { DeskGroupListState.OnSuccess(it) }
                }
            }
        }
    }

    private val mutableFloorList = SingleLiveEvent<FloorListState>()
    val floorList = mutableFloorList

    fun fetchFloorById() {
        viewModelScope.launch {
            print(floor)
            // Uses the selected floor's id, or else the stored preferred floor id passed through
            // AppUtils.orZero.
            val floorId = (floor?.id ?: AppUtils.orZero(sessions.user?.preferredFloor?.id))
            floorByIdUseCase(floorId)
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // Wraps the single floor in a one-element list for
                            // FloorListState.OnSuccess. Null data and every non-success result
                            // leave floorList unchanged.
                            result.data?.let { listOf(it) }
                                ?.let { FloorListState.OnSuccess(it) }
                                ?.let { mutableFloorList.value = it }
                        }
                        else -> {}
                    }
                }
        }
    }

    fun fetchUserProfile() {
        viewModelScope.launch {
            // Only a successful result with non-null data replaces sessions.user. All other
            // results are ignored, so the previous user stays stored.
            userProfileUseCase().collect {
                when (it) {
                    is Result.Success -> it.data?.let { userProfile -> sessions.user = userProfile }
                    is Result.Failure -> {}
                    is Result.Empty -> {}
                    else -> {}
                }
            }
        }
    }
}
