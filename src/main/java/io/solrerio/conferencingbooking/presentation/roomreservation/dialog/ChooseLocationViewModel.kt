/*
 * Loads the user profile, the building list, the floors of one building and room amenities by
 * collecting use-case flows in viewModelScope, turning each Result into a state that observers
 * read from LiveData. Callers invoke a loader and then observe its matching LiveData. Each call
 * launches a new collector without cancelling earlier ones, so repeated calls can interleave
 * writes to the same LiveData. Loading the profile also writes the user into the shared
 * preferences store and fills the preferred building and floor fields.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.Result2 as Result
import io.solrerio.conferencingbooking.presentation.uimodel.state.BuildingState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomAmenity
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetBuildingListUseCase
import io.solrerio.domain.usecase.GetFloorByBuildingUseCase
import io.solrerio.domain.usecase.GetRoomAmenitiesUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import app.param.RoomParam
import kotlinx.coroutines.launch

class ChooseLocationViewModel(
    val sessions: SharedPreferencesStore,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val getBuildingListUseCase: GetBuildingListUseCase,
    private val getFloorByBuildingUseCase: GetFloorByBuildingUseCase,
    private val getRoomAmenitiesUseCase: GetRoomAmenitiesUseCase
) : ViewModel() {

    /**
     * Null until getUserProfile receives a Success carrying a user, then copied from that user's
     * preferred building; preferredFloor below is set the same way.
     */
    var preferredBuilding: Building? = null
    var preferredFloor: Floor? = null

    private val _userState = MutableLiveData<UserState>()
    val userState: LiveData<UserState> get() = _userState

    private val _buildingState = MutableLiveData<BuildingState>()
    val buildingStateLiveData: LiveData<BuildingState> get() = _buildingState

    private val _floorListState = MutableLiveData<FloorListState>()
    val floorListStateLiveData: LiveData<FloorListState> get() = _floorListState

    /**
     * Unlike the other streams it carries the bare list rather than a state wrapper, and only
     * getRoomAmenityListAPI writes to it.
     */
    private val _roomAmenities: SingleLiveEvent<List<RoomAmenity>> = SingleLiveEvent()
    val roomAmenities = _roomAmenities

    fun getBuildingList() {
        viewModelScope.launch {
            getBuildingListUseCase().collect { result ->
                when (result) {
                    is Result.Idle -> _buildingState.value = BuildingState.OnEmpty
                    is Result.Empty -> _buildingState.value = BuildingState.OnLoading
                    is Result.Success -> _buildingState.value =
                        result.data?.let { BuildingState.OnSuccess(it) }
                    is Result.Failure -> _buildingState.value =
                        BuildingState.OnError(result.error?.message ?: "")
                }
            }
        }
    }

    /**
     * The id is passed unchanged to the use case, and the results follow the same state mapping as
     * getBuildingList, including a null state for Success with null data.
     */
    fun getFloorList(id: Long) {
        viewModelScope.launch {
            getFloorByBuildingUseCase(id).collect { result ->
                when (result) {
                    is Result.Idle -> _floorListState.value = FloorListState.OnEmpty
                    is Result.Empty -> _floorListState.value = FloorListState.OnLoading
                    is Result.Success -> _floorListState.value =
                        result.data?.let { FloorListState.OnSuccess(it) }
                    is Result.Failure -> _floorListState.value =
                        FloorListState.OnError(result.error?.message ?: "")
                }
            }
        }
    }

    fun getRoomAmenityListAPI(param: RoomParam) {
        viewModelScope.launch {
            // Only Success results are published; every other Result is dropped, so observers get
            // no loading or error signal for amenities.
            getRoomAmenitiesUseCase(param).collect { response ->
                when (response) {
                    is Result.Success -> {
                        // Null data becomes an empty list, so a Success always publishes a
                        // non-null list.
                        val data = response.data.orEmpty()
                        roomAmenities.value = data
                    }
                    else -> {}
                }
            }
        }
    }

    fun getUserProfile() {
        viewModelScope.launch {
            getUserProfileUseCase().collect { result ->
                when (result) {
                    is Result.Idle -> _userState.value = UserState.OnEmpty
                    is Result.Empty -> _userState.value = UserState.OnLoading
                    is Result.Success -> {
                        // A Success with null data changes nothing: the session, the preferred
                        // fields and the user state all keep their previous values.
                        result.data?.let { user ->
                            sessions.user = user
                            preferredBuilding = user.preferredBuilding
                            preferredFloor = user.preferredFloor
                            // The session and preferred fields are written before the state is
                            // set, so an observer reacting to OnSuccess already sees the new
                            // preferredBuilding and preferredFloor.
                            _userState.value = UserState.OnSuccess(user)
                        }
                    }
                    is Result.Failure -> {
                        _userState.value = UserState.OnError(result.error?.message ?: "")
                    }
                }
            }
        }
    }
}
