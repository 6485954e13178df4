/*
 * Holds screen state for building selection: the building list and desk profile list as state
 * flows that are null until their first load, the selected building as a replayed shared flow, and
 * the preferred building as LiveData events. Each load method launches a coroutine that collects a
 * use-case flow and copies every emission into its state holder. isBuildingNeedScroll joins the
 * building list with the selected building and reports whether, and where, the list should scroll.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecases.BuildingUseCases
import io.solrerio.conferencingbooking.legacy.domain.model.BuildingPreferred
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.utils.Event
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class BuildingViewModel(
    sessions: SharedPreferencesStore,
    val buildingUseCases: BuildingUseCases,
    private val dispatcherProvider: HasDataSource
) : ViewModel() {

    /**
     * Null means not loaded yet; each emission from the use case overwrites it.
     */
    private val deskProfileListState: MutableStateFlow<Resource<List<DeskProfile>>?> =
        MutableStateFlow(null)

    val deskProfileList = deskProfileListState.asStateFlow()

    /**
     * Replay of one keeps the latest selection, so a collector that starts later, such as the
     * combine in isBuildingNeedScroll, still gets it.
     */
    private val selectedBuildingFlow: MutableSharedFlow<Building> = MutableSharedFlow(replay = 1)
    /**
     * A building equal to the previous one is dropped, so selecting it again does not notify
     * collectors again.
     */
    val selectedBuilding: Flow<Building> = selectedBuildingFlow.asSharedFlow().distinctUntilChanged()

    private val buildingListState: MutableStateFlow<Resource<List<Building>>?> =
        MutableStateFlow(null)

    val buildingList = buildingListState.asStateFlow()

    private val preferredBuildingEvent = MutableLiveData<Event<BuildingPreferred?>>()
    val preferredBuilding: MutableLiveData<Event<BuildingPreferred?>> = preferredBuildingEvent

    lateinit var buildingIds: List<Long>

    /** Ids of the desk profiles checked in the profile filter; null when none is checked. */
    var deskProfileIds: List<Long>? = null

    fun getBuildingList() {
        // Runs on the dispatcher from getDataSource, while the other loads use viewModelScope's
        // default dispatcher.
        viewModelScope.launch(dispatcherProvider.getDataSource()) {
            buildingUseCases.getBuildingList.getBuildingList().collect {
                buildingListState.value = it
            }
        }
    }

    fun getDeskProfileList(buildingId: Long) {
        viewModelScope.launch {
            buildingUseCases.getDeskProfileList.getDeskProfileList(buildingId).collect {
                deskProfileListState.value = it
            }
        }
    }

    fun getPreferredBuilding(radius: Int, lat: Double, lng: Double) {
        viewModelScope.launch {
            buildingUseCases.getPreferredBuilding.invoke(radius, lat, lng).collect {
                // Each emission becomes a new Event holding only its data, which may be null.
                preferredBuildingEvent.value = Event(it.data)
            }
        }
    }

    fun isBuildingNeedScroll(result: (Boolean, Int) -> Unit) {
        viewModelScope.launch {
            // Combine waits until both flows have emitted, and a null building state is skipped
            // below.
            buildingList.combine(selectedBuilding) { buildingState, selectedBuildingState ->
                buildingState?.data to selectedBuildingState
            }.collectLatest { (buildingList, selectedBuilding) ->
                if (buildingList != null && selectedBuilding != null) {
                    // Position of the selected building, or 0 when it is not in the list
                    val index = buildingList.indexOfFirst { it.id == selectedBuilding.id }.coerceAtLeast(0)
                    // Example: a building at index 5 gives (true, 5), at index 3 gives (false, 3),
                    // and a missing one gives (false, 0).
                    result(index > 4, index)
                }
            }
        }
    }

    fun setSelectedBuilding(building: Building) {
        // emit is a suspend call, so it runs in a launched coroutine.
        viewModelScope.launch { selectedBuildingFlow.emit(building) }
    }
}
