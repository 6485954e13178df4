/*
 * Holds the state for booking a desk on one floor and desk group. The floor, desk group and
 * available-desk lookups each write their own LiveData from a viewModelScope coroutine. A
 * MediatorLiveData joins the three into one Triple and emits it only once both the floor and the
 * group are present. The time window for the desk query comes from the mutable
 * deskReservationState, so callers fill that state before fetching. Reservation creation sends
 * each result from the use case to uiState.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationState2
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.CreateDeskReservationUseCase
import io.solrerio.domain.usecase.GetAvailableDeskListUseCase
import io.solrerio.domain.usecase.GetDeskGroupByIdUseCase
import io.solrerio.domain.usecase.GetFloorByIdUseCase
import kotlinx.coroutines.launch
import app.param.CreateDeskReservationParam
import app.param.CreateMultiDaysDeskReservationParam
import app.param.DeskParam
import app.resources.Result2

class DeskReservationViewModel(
    private val sessions: SharedPreferencesStore,
    private val dateTimeHelper: DateTimeHelper,
    private val getAvailableDeskListUseCase: GetAvailableDeskListUseCase,
    private val getDeskGroupByIdUseCase: GetDeskGroupByIdUseCase,
    private val getFloorByIdUseCase: GetFloorByIdUseCase,
    private val createDeskReservationUseCase: CreateDeskReservationUseCase
) : ViewModel() {

    /**
     * Emits (floor, group, desks) whenever any of the three sources changes after the floor and
     * group are both set; before that, desk updates alone emit nothing.
     */
    val deskReservationData = MediatorLiveData<Triple<Floor, DeskGroup, List<Desk>>>()

    /**
     * Written only by fetchFloorById and read both as a mediator source and directly inside the
     * other two source callbacks.
     */
    private val floorLiveData = SingleLiveEvent<Floor>()

    val deskGroupLiveData = MutableLiveData<DeskGroup?>()

    private val availableDesksLiveData = MutableLiveData<List<Desk>>()
    /**
     * The same object as availableDesksLiveData, not a copy, so a value set through this public
     * property also reaches the mediator.
     */
    val availableDesks : MutableLiveData<List<Desk>> = availableDesksLiveData

    private val mutableUiState = SingleLiveEvent<UIState>()
    val uiState: SingleLiveEvent<UIState> = mutableUiState

    private var floor = SingleLiveEvent<Floor>()

    /**
     * Read at call time by fetchAvailableDeskListByGroupId; changing it later does not refresh
     * desks that were already fetched.
     */
    var deskReservationState = DeskReservationState2()

    /** Where the booking flow was started from, e.g. CUSTOM_LOCATION_AND_TIME. */
    var origin: String? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var reservationNote: String

    init {
        // Combined value is only emitted once both the floor and the desk group are known
        deskReservationData.addSource(deskGroupLiveData) { deskGroup: DeskGroup? ->
            val desks = availableDesksLiveData.value ?: listOf()
            // When a group arrives before the desk list, the Triple carries an empty desk list
            // until the desks source fires.
            val currentFloor = floorLiveData.value
            if (deskGroup != null && currentFloor != null) {
                deskReservationData.value = Triple(currentFloor, deskGroup, desks)
            }
        }

        deskReservationData.addSource(availableDesks) { desks ->
            val deskGroup = deskGroupLiveData.value
            val currentFloor = floorLiveData.value
            if (deskGroup != null && currentFloor != null) {
                deskReservationData.value = Triple(currentFloor, deskGroup, desks)
            }
        }

        deskReservationData.addSource(floorLiveData) { currentFloor: Floor? ->
            val deskGroup = deskGroupLiveData.value
            val desks = availableDesksLiveData.value ?: listOf()
            if (deskGroup != null && currentFloor != null) {
                deskReservationData.value = Triple(currentFloor, deskGroup, desks)
            }
        }

    }

    fun createDeskReservation(param : CreateDeskReservationParam){
        viewModelScope.launch {
            // The use case takes a pair; a single-day booking fills the first slot and leaves the
            // second null.
            createDeskReservationUseCase.invoke(param to null)
                .collect {
                    // Each emitted result replaces uiState in turn, so observers see every step of
                    // the flow, not just the last one. A failure with no message still emits
                    // OnError.
                    when (it) {
                        is Result2.Success -> mutableUiState.value = UIState.OnSuccess
                        is Result2.Idle -> mutableUiState.value = UIState.OnEmpty
                        is Result2.Empty -> mutableUiState.value = UIState.OnLoading
                        is Result2.Failure -> mutableUiState.value =
                            UIState.OnError(it.error?.message ?: "")
                    }
                }
        }
    }

    fun createMultiDaysDeskReservation(param : CreateMultiDaysDeskReservationParam){
        viewModelScope.launch {
            // A multi-day booking fills the second slot of the pair and leaves the first null.
            createDeskReservationUseCase.invoke(null to param)
                .collect {
                    when (it) {
                        is Result2.Success -> mutableUiState.value = UIState.OnSuccess
                        is Result2.Idle -> mutableUiState.value = UIState.OnEmpty
                        is Result2.Empty -> mutableUiState.value = UIState.OnLoading
                        is Result2.Failure -> mutableUiState.value =
                            UIState.OnError(it.error?.message ?: "")
                    }
                }
        }
    }

    fun fetchAvailableDeskListByGroupId(){
        // A new coroutine runs on every call, so overlapping calls can finish out of order; the
        // last Success to arrive sets the desk list.
        viewModelScope.launch {
            val startTime: String?
            val endTime: String?

            if(deskReservationState.isMultidaysBooking){
                // Multi-day mode builds both ends of the window from the first selected date, so
                // the query spans only that day's start and end times.
                startTime = dateTimeHelper.convertFormat("${deskReservationState.selectedMultidates?.first()} ${deskReservationState.startTime ?: ""}", SolrerioDateFormat.DdSMMMMSyyyySHHCmm,
                    SolrerioDateFormat.IsoSec)

                endTime = dateTimeHelper.convertFormat("${deskReservationState.selectedMultidates?.first()} ${deskReservationState.endTime ?: ""}", SolrerioDateFormat.DdSMMMMSyyyySHHCmm,
                    SolrerioDateFormat.IsoSec)
            }
            else{
                // The date text and time text are joined with a space, read in the day-month-year
                // hour:minute pattern, and turned into the ISO seconds format. A null time adds
                // nothing after the space.
                startTime = dateTimeHelper.convertFormat("${deskReservationState.selectedDate} ${deskReservationState.startTime ?: ""}", SolrerioDateFormat.DdSMMMMSyyyySHHCmm,
                    SolrerioDateFormat.IsoSec)

                endTime = dateTimeHelper.convertFormat("${deskReservationState.selectedDate} ${deskReservationState.endTime ?: ""}", SolrerioDateFormat.DdSMMMMSyyyySHHCmm,SolrerioDateFormat.IsoSec)
            }


            val param = DeskParam(
                buildingIds = deskReservationState.selectedBuildingId,
                floorIds = deskReservationState.selectedFloorId,
                deskGroupIds = deskReservationState.selectedDeskGroupId,
                from = startTime,
                to = endTime,
                includeUnavailable = true
            )

            getAvailableDeskListUseCase.invoke(
                param
            ).collect {
                // The when has no else branch, so only a Success with non-null data changes the
                // list. Any other result leaves the last value in place.
                when (it) {
                    is Result2.Success ->
                        it.data?.let { it1 -> availableDesksLiveData.value = it1 }
                }
            }
        }
    }

    fun fetchDeskGroupById(deskGroupId : Long){
        viewModelScope.launch {
            getDeskGroupByIdUseCase.invoke(
                deskGroupId
            ).collect {
                when (it) {
                    is Result2.Success ->
                        it.data?.let { it1 -> deskGroupLiveData.value = it1 }
                }
            }
        }
    }

    fun fetchFloorById(floorId : Long){
        viewModelScope.launch {
            getFloorByIdUseCase.invoke(
                floorId
            ).collect {
                when (it) {
                    is Result2.Success ->
                        it.data?.let { it1 -> floorLiveData.value = it1 }
                }
            }
        }
    }

}
