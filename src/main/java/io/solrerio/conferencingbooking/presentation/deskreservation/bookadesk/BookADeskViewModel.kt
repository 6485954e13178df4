/*
 * Drives the desk booking screen: it holds the chosen building, floor, desk group and time window,
 * asks the domain use cases for data, and publishes the results as LiveData. Each use case returns
 * a flow of Result values, which a nested FlowCollector turns into UI state on this ViewModel's
 * private LiveData. Loading the desk group list triggers the rest: a successful result selects the
 * first group and then starts the desk and floor fetches. Those two results are merged into
 * floorAndDesks. Callers should set the ids and times before fetching, because every request reads
 * them when it is built.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.datetime.DateTimeHelper
import app.param.CreateDeskReservationParam
import app.param.DeskGroupParam
import app.param.DeskParam
import app.resources.Result2 as Result

import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.AppUtils.removeSeconds
import io.solrerio.core.extensions.orCurrentTime
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.CreateDeskReservationUseCase
import io.solrerio.domain.usecase.DeskBookingUseCase
import io.solrerio.domain.usecase.GetAvailableDeskListUseCase
import io.solrerio.domain.usecase.GetBuildingListUseCase
import io.solrerio.domain.usecase.GetDeskGroupWithAvailabilityUseCase
import io.solrerio.domain.usecase.GetFloorByIdUseCase

import java.time.LocalDateTime

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class BookADeskViewModel(
	val formatter: DateTimeHelper,
	val sessions: SharedPreferencesStore,
	getBuildingListUseCase: GetBuildingListUseCase,
	private val getFloorById: GetFloorByIdUseCase,
	private val getDeskGroupWithAvailability: GetDeskGroupWithAvailabilityUseCase,
	private val getAvailableDeskList: GetAvailableDeskListUseCase,
	private val createDeskReservation: CreateDeskReservationUseCase,
	val getBuildingList: DeskBookingUseCase
) : ViewModel() {

	private val reservationState = SingleLiveEvent<UIState>()
	/**
	 * Exposes the same SingleLiveEvent instance rather than a read-only copy, so observers get
	 * every value ReservationStateCollector posts.
	 */
	val reservationStates = reservationState

	private val deskGroupListState = SingleLiveEvent<DeskGroupListState>()
	val deskGroupStates = deskGroupListState

	/**
	 * When the id properties below are null, requests fall back to the signed-in user's preferred
	 * building and floor.
	 */
	var deskGroupName: String? = null
	var selectedDeskGroup: DeskGroup? = null
	var deskName: String? = null
	/**
	 * Takes precedence over selectedDeskGroup when desks are requested.
	 */
	var deskGroupId: Long? = null
	var buildingId: Long? = null
	var floorId: Long? = null

	private val desks = MutableLiveData<List<Desk>>()
	private val floor = MutableLiveData<Floor>()
	/**
	 * Holds the latest floor and desk list together, so observers render the floor plan only with
	 * both in hand.
	 */
	val floorAndDesks = MediatorLiveData<Pair<Floor?, List<Desk>?>>()

	var startTime: LocalDateTime? = null
	var endTime: LocalDateTime? = null

	init {
		// This will be notified when desks change
		floorAndDesks.addSource(desks) { updatedDesks ->
			// Combine with the current value of floor
			val currentFloor = floor.value
			// A desk update goes out even if no floor has arrived yet. The list itself is null
			// after a failed desk fetch.
			floorAndDesks.value = Pair(currentFloor, updatedDesks)
		}

		// This will be notified when floor changes
		floorAndDesks.addSource(floor) { updatedFloor ->
			// Combine with the current value of desks
			val currentDesks = desks.value ?: emptyList()
			// A null floor, set after a failed floor fetch, is ignored, so the previous pair
			// stays. A floor that arrives before any desks is paired with an empty list.
			if (updatedFloor != null) {
				floorAndDesks.value = Pair(updatedFloor, currentDesks)
			}
		}
	}

	/**
	 * ---------------------------------------------------------------------------------------------
	 * ------------------------------------ Desk Group Section -------------------------------------
	 * ---------------------------------------------------------------------------------------------
	 */
	fun fetchDeskGroupList() {
		viewModelScope.launch {
			// Sorted by name ascending, with groups that have no available desks placed last.
			val deskGroupFilterParam = DeskGroupParam(
				buildingId = buildingId ?: sessions.user?.preferredBuildingId,
				floorId = floorId ?: sessions.user?.preferredFloor?.id,
				from = formatStartTime(),
				to = formatEndTime(),
				order = "name",
				direction = "asc",
				putEmptyAvailableDeskLast = true
			)
			// The collector's success branch starts the desk and floor fetches, each in its own
			// coroutine.
			getDeskGroupWithAvailability.invoke(deskGroupFilterParam).collect(DeskGroupListCollector(viewModel = this@BookADeskViewModel))
		}
	}

	fun fetchDeskListByGroupId() {
		viewModelScope.launch {
			// includeUnavailable asks for desks that are taken in the window as well, not only
			// free ones.
			val deskFilterParam = DeskParam(
				buildingIds = buildingId ?: sessions.user?.preferredBuildingId,
				floorIds = floorId ?: sessions.user?.preferredFloor?.id,
				deskGroupIds = deskGroupId ?: selectedDeskGroup?.id,
				from = formatStartTime(),
				to = formatEndTime(),
				includeUnavailable = true
			)
			getAvailableDeskList(deskFilterParam).collect(DeskListCollector(viewModel = this@BookADeskViewModel))
		}
	}

	fun fetchFloorById() {
		viewModelScope.launch {
			// The local val shadows the property. When the property is null, the user's preferred
			// floor id is passed through AppUtils.orZero.
			val floorId = floorId ?: AppUtils.orZero(sessions.user?.preferredFloor?.id)
			getFloorById(floorId).collect(FloorCollector(this@BookADeskViewModel))
		}
	}

	fun createDeskReservation(reservationParam: CreateDeskReservationParam) {
		viewModelScope.launch {
			createDeskReservation.invoke(Pair(reservationParam, null)).collect(ReservationStateCollector(this@BookADeskViewModel))
		}
	}

	fun getDailyEndTime(): String {
		// The building's configured daily end time without seconds. Missing settings are handled
		// by AppUtils.orMidnight.
		return AppUtils.orMidnight(sessions.user?.preferredBuilding?.buildingConfiguration?.deskReservationSetting?.dailyEndTime).removeSeconds()
	}

	fun formatEndTime(): String? {
		// A null endTime is replaced via orCurrentTime, and the result is converted to UTC for the
		// request.
		return formatter.convertFormat(date = orCurrentTime(endTime), toUTC = true)
	}

	fun getDailyStartTime(): String {
		return AppUtils.orMidnight(sessions.user?.preferredBuilding?.buildingConfiguration?.deskReservationSetting?.dailyStartTime).removeSeconds()
	}

	fun formatStartTime(): String? {
		return formatter.convertFormat(date = orCurrentTime(startTime), toUTC = true)
	}

	/**
	 * Maps Idle to OnEmpty and Empty to OnLoading, then forwards success and failure.
	 */
	class DeskGroupListCollector(private val viewModel: BookADeskViewModel) :
		FlowCollector<Result<List<DeskGroup>>> {
		override suspend fun emit(value: Result<List<DeskGroup>>) {
			when (value) {
				is Result.Idle -> {
					viewModel.deskGroupListState.value =
						DeskGroupListState.OnEmpty
				}

				is Result.Empty -> {
					viewModel.deskGroupListState.value =
						DeskGroupListState.OnLoading
				}

				is Result.Success -> {
					// The first group becomes the selection, so fetchDeskListByGroupId uses its id
					// when deskGroupId is null.
					viewModel.selectedDeskGroup = value.data?.get(0)
					viewModel.deskGroupListState.value =
						value.data?.let { DeskGroupListState.OnSuccess(it) }
					// Both fetches run concurrently, and their results meet in floorAndDesks.
					viewModel.fetchDeskListByGroupId()
					viewModel.fetchFloorById()
				}

				is Result.Failure -> {
					viewModel.deskGroupListState.value =
						DeskGroupListState.OnError(value.error?.message.orEmpty())
				}
			}
		}

	}

	class ReservationStateCollector(private val viewModel: BookADeskViewModel) :
		FlowCollector<Result<Unit>> {
		override suspend fun emit(value: Result<Unit>) {
			when (value) {
				is Result.Idle -> {
					viewModel.reservationState.value = UIState.OnEmpty
				}

				is Result.Empty -> {
					viewModel.reservationState.value = UIState.OnLoading
				}

				is Result.Success -> {
					viewModel.reservationState.value = UIState.OnSuccess
				}

				is Result.Failure -> {
					viewModel.reservationState.value =
						UIState.OnError(value.error?.message.orEmpty())
				}
			}
		}
	}

	/**
	 * Any non-success Result, loading included, sets desks to null, which clears the list shown
	 * through floorAndDesks.
	 */
	class DeskListCollector(private val viewModel: BookADeskViewModel) :
		FlowCollector<Result<List<Desk>>> {
		override suspend fun emit(value: Result<List<Desk>>) {
			when (value) {
				is Result.Success -> {
					// A success carrying null data leaves the previous list unchanged.
					value.data?.let { viewModel.desks.value = it }
				}

				else -> {
					viewModel.desks.value = null
				}
			}
		}
	}

	class FloorCollector(private val viewModel: BookADeskViewModel) :
		FlowCollector<Result<Floor>> {
		override suspend fun emit(value: Result<Floor>) {
			when (value) {
				is Result.Success -> {
					value.data?.let { viewModel.floor.value = it }
				}

				else -> {
					// The mediator skips null floors, so floorAndDesks keeps the last floor after
					// this.
					viewModel.floor.value = null
				}
			}
		}
	}

}
