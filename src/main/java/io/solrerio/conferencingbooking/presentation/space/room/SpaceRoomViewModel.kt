/*
 * Holds the state for the room search screen: the building, floor and amenity lists used as
 * filters, and the filtered room results. Each fetch method launches a coroutine in
 * viewModelScope, collects its use case's flow and writes the outcome into a SingleLiveEvent that
 * the screen observes. The floor fetch takes a building id. The chosen filters are held in the
 * selected* events, each next to an enabled flag.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.param.RoomParam
import app.resources.Result2
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomListState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.enumType.RoomCapacity
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomAmenity
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetAllRoomByFilterUseCase
import io.solrerio.domain.usecase.GetBuildingListUseCase
import io.solrerio.domain.usecase.GetFloorByBuildingUseCase
import io.solrerio.domain.usecase.GetRoomAmenitiesUseCase
import kotlinx.coroutines.launch

class SpaceRoomViewModel(
    val sessions: SharedPreferencesStore,
    val roomByFilterUseCase: GetAllRoomByFilterUseCase,
    val buildingListUseCase:GetBuildingListUseCase,
    val floorByBuildingUseCase: GetFloorByBuildingUseCase,

    val roomAmenitiesUseCase: GetRoomAmenitiesUseCase,
) : ViewModel() {

    /**
     * Set to true on the first successful room result and never reset in this class.
     */
    var roomListLoaded: Boolean = false
    val buildingList = SingleLiveEvent<List<Building>>()
    val floorList = SingleLiveEvent<List<Floor>>()
    val amenityList = SingleLiveEvent<List<RoomAmenity>>()
    val roomListState = SingleLiveEvent<RoomListState>()
    /**
     * Read-only view of roomListState for observers that should only read values.
     */
    val roomListStateExposed: LiveData<RoomListState>
        get() = roomListState

    val loading = SingleLiveEvent<Boolean>()

    val ready = SingleLiveEvent<Boolean>()

    val selectedBuilding = SingleLiveEvent<Building>()
    val buildingEnabled = SingleLiveEvent<Boolean>()
    val selectedFloor = SingleLiveEvent<Floor>()
    val floorEnabled = SingleLiveEvent<Boolean>()
    val selectedAmenities = SingleLiveEvent<List<RoomAmenity>>()
    val amenitiesEnabled = SingleLiveEvent<Boolean>()
    val selectedCapacity = SingleLiveEvent<RoomCapacity>()

    /**
     * Returns an empty list when no amenities have been chosen yet.
     */
    fun getSelectedAmenityNames(): List<String> {
        return selectedAmenities.value?.map { it.name } ?: emptyList()
    }

    fun getRoomByFilterAPI(roomParam: RoomParam) {
        viewModelScope.launch {
            roomByFilterUseCase.invoke(roomParam).collect {
                when (it) {
                    is Result2.Success -> {
                        roomListLoaded = true
                        // If a success carries null data, the state is set to null rather than to
                        // OnSuccess.
                        roomListState.value = it.data?.let {
                            RoomListState.OnSuccess(data = it)
                        }
                    }
                    is Result2.Idle -> {
                        // Each result kind maps to one RoomListState, and each emission from the
                        // flow replaces the previous state.
                        roomListState.value =
                            RoomListState.OnEmpty
                    }
                    is Result2.Empty -> {
                        roomListState.value =
                            RoomListState.OnLoading
                    }
                    is Result2.Failure -> {
                        roomListState.value =
                            RoomListState.OnError(it.error?.message.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * Only Success results with non-null data reach buildingList. Other results are ignored, so
     * observers receive nothing on failure.
     */
    fun getBuildingListAPI() {
        viewModelScope.launch {
            buildingListUseCase().collect {
                when (it) {
                    is Result2.Success -> {
                        it.data?.let { data ->
                            buildingList.value = data
                        }
                    }
                }
            }
        }
    }

    /**
     * Floors come from the given building id, and like buildings, only successful non-null data is
     * emitted.
     */
    fun getFloorListAPI(id: Long) {
        viewModelScope.launch {
            floorByBuildingUseCase.invoke(id).collect {
                when (it) {
                    is Result2.Success -> {
                        it.data?.let { data ->
                            floorList.value = data
                        }
                    }
                }
            }
        }
    }

    fun getRoomAmenityListAPI(param: RoomParam) {
        viewModelScope.launch {
            roomAmenitiesUseCase.invoke(param).collect {
                when (it) {
                    is Result2.Success -> {
                        // Unlike the building and floor fetches, null data still emits here, as an
                        // empty list.
                        amenityList.value = it.data ?: listOf()
                    }
                }
            }
        }
    }
}
