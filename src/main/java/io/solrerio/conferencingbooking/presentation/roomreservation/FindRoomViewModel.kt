/*
 * Holds the room-search screen's state as LiveData and starts the use-case flows that fill it.
 * Each get method launches a collection in viewModelScope and hands every emission to a collector
 * class, which writes back into the public mutable fields here, so the collectors depend on these
 * fields staying accessible. Loading the user profile chains further work: its collector stores
 * the preferred building and floor, then loads floors and available rooms.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import booking2.AvailableRoom
import booking2.SuggestedBookingTime
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.presentation.uimodel.state.AvailableRoomState
import io.solrerio.conferencingbooking.presentation.uimodel.state.BuildingState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.GetAvailableRoomUseCase
import io.solrerio.domain.usecase.GetBuildingListUseCase
import io.solrerio.domain.usecase.GetFloorByBuildingUseCase
import io.solrerio.domain.usecase.GetUserProfileUseCase
import kotlinx.coroutines.launch
import app.param.AvailableRoomParam
import ui.dispatch.RangeFormatter

internal class FindRoomViewModel(
	val sessions: SharedPreferencesStore,
	val formatter: DateTimeHelper,
	val getUserProfileUseCase: GetUserProfileUseCase,
	val getBuildingListUseCase: GetBuildingListUseCase,
	val getFloorByBuildingUseCase: GetFloorByBuildingUseCase,
	val getAvailableRoomUseCase: GetAvailableRoomUseCase
) : ViewModel() {
	val mutableUserState = MutableLiveData<UserState>()
	val userState: MutableLiveData<UserState> = mutableUserState

	val mutableBuildingState = MutableLiveData<BuildingState>()
	val mutableFloorListState = MutableLiveData<FloorListState>()
	val mutableAvailableRoom = SingleLiveEvent<AvailableRoomState>()
	val availableRoom: SingleLiveEvent<AvailableRoomState> = mutableAvailableRoom
	val mutableAvailableSlots = MutableLiveData<List<SuggestedBookingTime>>()
	val availableSlots: MutableLiveData<List<SuggestedBookingTime>> = mutableAvailableSlots

	/**
	 * Filled by AvailableRoomCollector and never cleared in this class, so it spans every search.
	 */
	val accumulatedRooms = ArrayList<AvailableRoom>()

	var building: Building? = null
	var floor: Floor? = null
	var selectedIndex: Int = 0
	/**
	 * Read as the from and to of the room search that starts after the profile loads, so set both
	 * before getUserProfile.
	 */
	var searchStartTime: String = ""
	var searchEndTime: String = ""

	fun getLocationText(): String = RangeFormatter.format(building?.name, ", ", floor?.name)

	/**
	 * Each call starts a new collection and no earlier one is cancelled, so overlapping searches
	 * all write the same room state. All of them stop when viewModelScope is cancelled.
	 */
	fun getAvailableRoom(param: AvailableRoomParam) {
		viewModelScope.launch {
			getAvailableRoomUseCase(param).collect(AvailableRoomCollector(this@FindRoomViewModel))
		}
	}

	fun getBuildingList() {
		viewModelScope.launch {
			getBuildingListUseCase().collect(BuildingListCollector(this@FindRoomViewModel))
		}
	}

	fun getUserProfile() {
		viewModelScope.launch {
			getUserProfileUseCase().collect(UserProfileCollector(this@FindRoomViewModel))
		}
	}
}
