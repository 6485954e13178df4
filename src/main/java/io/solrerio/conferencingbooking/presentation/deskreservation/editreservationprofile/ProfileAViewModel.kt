/*
 * Loads buildings, floors and desk groups, saves a desk reservation profile, and publishes each
 * outcome through LiveData for a screen to observe. Each fetch or save method launches a coroutine
 * in viewModelScope that collects a use case's Result2 flow with a collector object. The collector
 * maps every Result2 case to a state and writes it to one of the view model's fields. The
 * collectors assign through value, so they rely on being collected on the main thread, which
 * viewModelScope provides. Building, floor and desk group results each have their own LiveData,
 * while the save result goes to uiState.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.param.DeskGroupParam
import app.param.DeskReservationProfileParam

import io.solrerio.conferencingbooking.presentation.uimodel.state.BuildingState
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.CreateORUpdateReservationProfileUseCase
import io.solrerio.domain.usecase.GetBuildingListUseCase
import io.solrerio.domain.usecase.GetDeskGroupListUseCase
import io.solrerio.domain.usecase.GetFloorByBuildingUseCase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import app.resources.Result2

/**
 * All dependencies come in through the constructor, so whatever creates this view model must
 * supply them; sessions is read only to fill in desk group defaults.
 */
class ProfileAViewModel(
    val sessions: SharedPreferencesStore,
    val getBuildingListUseCase: GetBuildingListUseCase,
    val floorByBuildingUseCase: GetFloorByBuildingUseCase,
    val deskGroupListUseCase: GetDeskGroupListUseCase,
    val reservationProfileUseCase: CreateORUpdateReservationProfileUseCase
) : ViewModel() {

    val profile: DeskReservationProfileParam = DeskReservationProfileParam()
    val mutableBuildingState = MutableLiveData<BuildingState>()
    /**
     * The getter returns the same object as mutableBuildingState, so both names read and set one
     * value; the other paired fields work the same way.
     */
    val buildingState: MutableLiveData<BuildingState> get() = mutableBuildingState
    val mutableFloorListState = MutableLiveData<FloorListState>()
    val floorListState: MutableLiveData<FloorListState> get() = mutableFloorListState
    val mutableDeskGroupListState = MutableLiveData<DeskGroupListState>()
    val deskGroupListState: MutableLiveData<DeskGroupListState> get() = mutableDeskGroupListState
    val mutableUiState = SingleLiveEvent<UIState>()
    val uiState: SingleLiveEvent<UIState> get() = mutableUiState

    /**
     * Each call starts a separate collection, so overlapping calls both write to
     * mutableBuildingState and the last emission is what observers see; the coroutine is cancelled
     * when the view model is cleared.
     */
    fun fetchBuildingList() {
        viewModelScope.launch {
            getBuildingListUseCase.invoke().collect(BuildingListCollector(this@ProfileAViewModel))
        }
    }

    /**
     * A null buildingId or floorId falls back to the session user's preferred building or floor,
     * and to null if there is no user; for example, fetchDeskGroupList(null, 7) uses the preferred
     * building id with floor 7.
     */
    fun fetchDeskGroupList(buildingId: Long?, floorId: Long?) {
        viewModelScope.launch {
            deskGroupListUseCase.invoke(
                DeskGroupParam(
                    buildingId ?: sessions.user?.preferredBuildingId,
                    floorId ?: sessions.user?.preferredFloor?.id,
                    1,
                    30,
                    true,
                    true,
                    true,
                )
            ).collect(DeskGroupListCollector(this@ProfileAViewModel))
        }
    }

    /**
     * id is the building whose floors are loaded, and the results land in mutableFloorListState.
     */
    fun fetchFloorList(id: Long) {
        viewModelScope.launch {
            floorByBuildingUseCase.invoke(id).collect(FloorListCollector(this@ProfileAViewModel))
        }
    }

    /**
     * The outcome goes to mutableUiState rather than a list state, so observers of uiState learn
     * whether the save went through.
     */
    fun  createOrUpdateReservationProfile (profileParam: DeskReservationProfileParam){
        viewModelScope.launch {
            reservationProfileUseCase.invoke(
                profileParam
            ).collect(ReservationSaveCollector(this@ProfileAViewModel))
        }
    }

   /**
    * The class is nested but not inner, so it receives the view model through its constructor,
    * like the top-level collectors.
    */
   class  ReservationSaveCollector(
       private val model: ProfileAViewModel
   ): FlowCollector<Result2<*>> {
       override suspend fun emit(value: Result2<*>) {
           // A failure whose error or message is null is reported as OnError with an empty
           // message.
           when (value) {
               is Result2.Success -> model.mutableUiState.value = UIState.OnSuccess

               is Result2.Failure -> model.mutableUiState.value =
                   UIState.OnError(value.error?.message ?: "")



               is Result2.Empty -> model.mutableUiState.value = UIState.OnLoading

               is Result2.Idle -> model.mutableUiState.value = UIState.OnEmpty
           }
       }
   }

}

/**
 * Turns each building-list Result2 into a BuildingState; a new instance is made per fetch, and it
 * holds the view model only to write its LiveData.
 */
class BuildingListCollector(
    private val model: ProfileAViewModel
): FlowCollector<Result2<*>> {
    /**
     * This silences the warning for the unchecked List cast below; the element type is not checked
     * at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Result2<*>) {
        // For example, a Success carrying a list of 3 buildings sets BuildingState.OnSuccess with
        // those 3, and a Failure with a null error sets OnError with an empty message.
        when (value) {
            // a success without data clears the state
            is Result2.Success -> model.mutableBuildingState.value =
                (value.data as List<Nothing>?)?.let { BuildingState.OnSuccess(it) }

            is Result2.Failure ->
                model.mutableBuildingState.value =
                    BuildingState.OnError(value.error?.message ?: "")

            is Result2.Empty -> model.mutableBuildingState.value = BuildingState.OnLoading

            is Result2.Idle -> model.mutableBuildingState.value = BuildingState.OnEmpty
        }
    }
}

/**
 * Uses the same mapping as BuildingListCollector, but writes FloorListState for the floors of one
 * building.
 */
class FloorListCollector(
    private val model: ProfileAViewModel,
): FlowCollector<Result2<*>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Result2<*>) {
        when (value) {
            // a success without data clears the state
            is Result2.Success -> model.mutableFloorListState.value =
                (value.data as List<Nothing>?)?.let { FloorListState.OnSuccess(it) }

            is Result2.Failure -> model.mutableFloorListState.value =
                FloorListState.OnError(value.error?.message ?: "")

            is Result2.Empty -> model.mutableFloorListState.value = FloorListState.OnLoading

            is Result2.Idle -> model.mutableFloorListState.value = FloorListState.OnEmpty
        }
    }
}

/**
 * Uses the same mapping again for desk groups, writing to mutableDeskGroupListState.
 */
class DeskGroupListCollector(
    private val model: ProfileAViewModel,
): FlowCollector<Result2<*>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Result2<*>) {
        when (value) {
            // a success without data clears the state
            is Result2.Success -> model.mutableDeskGroupListState.value =
                (value.data as List<Nothing>?)?.let { DeskGroupListState.OnSuccess(it) }

            is Result2.Failure ->
                model.mutableDeskGroupListState.value =
                    DeskGroupListState.OnError(value.error?.message ?: "")

            is Result2.Empty -> model.mutableDeskGroupListState.value = DeskGroupListState.OnLoading

            is Result2.Idle -> model.mutableDeskGroupListState.value = DeskGroupListState.OnEmpty
        }
    }
}
