/*
 * Loads a building's floor list into a state flow, tracks the chosen floor through a replaying
 * shared flow, and reports whether that floor sits far enough down the list to need scrolling.
 * getFloorList stores each Resource from the use case in floorListState, and isFloorNeedScroll
 * combines that state with selectedFloors. Floor detail loading only logs failures.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usecases.FloorUseCases
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class FloorViewModel(
    val floorUseCases: FloorUseCases,
    private val dispatcherProvider: HasDataSource
) : ViewModel() {

    /**
     * Only a Failure has an effect, its error being logged; the held view model is never read.
     */
    private class FloorDetailCollector(private val viewModel: FloorViewModel) : FlowCollector<Resource<Floor>> {
        override suspend fun emit(value: Resource<Floor>) {
            when (value) {
                is Resource.Success -> Unit

                is Resource.Failure -> {
                    AppLogger.d("error: ${value.error}")
                }

                else -> Unit
            }
        }
    }

    private class FloorListCollector(private val viewModel: FloorViewModel) :
        FlowCollector<Resource<List<Floor>>> {
        override suspend fun emit(value: Resource<List<Floor>>) {
            viewModel.run {
                // Each emission replaces the whole state, so a later non-success Resource
                // overwrites earlier data.
                floorListState.value = value
            }
        }
    }

    /**
     * replay = 1 lets a collector started after setSelectedFloor still receive the latest
     * selection.
     */
    private val _selectedFloorEvents = MutableSharedFlow<Floor>(
        replay = 1
    )

    /**
     * Back-to-back equal floors are dropped, as judged by Floor's equals.
     */
    val selectedFloors = _selectedFloorEvents.asSharedFlow()
        .distinctUntilChanged()



    /**
     * Stays null until getFloorList's collection first emits.
     */
    private val floorListState = MutableStateFlow<Resource<List<Floor>>?>(null)
    val floorListFlow: StateFlow<Resource<List<Floor>>?> = floorListState.asStateFlow()

    fun getFloorList(buildingId: Long) = floorUseCases.run {
        // Each call starts another collection, and earlier ones keep running and writing to the
        // same state.
        viewModelScope.launch(dispatcherProvider.getDataSource()) {
            getFloorList(buildingId).collect(FloorListCollector(this@FloorViewModel))
        }
    }

    fun isFloorNeedScroll(result : (Boolean,Int)->Unit)
    {
        val maxItem = 6
        viewModelScope.launch {
            // combine emits only once both flows have a value; collectLatest cancels an unfinished
            // callback when newer values arrive.
            floorListFlow.combine(selectedFloors) { floorList, selectedFloor ->
                floorList?.data to selectedFloor
            }.collectLatest { (floorList, selectedFloor) ->
                if (floorList != null) {
                    // Falls back to the first position when the selected floor is not in the list
                    val position = floorList.indexOfFirst { it.id == selectedFloor.id }.coerceAtLeast(0)
                    // Strictly greater: index 7 needs a scroll, index 6 does not.
                    val needScroll = position > maxItem
                    result(needScroll, position)
                }
            }
        }
    }

    fun setSelectedFloor(floor: Floor) {
        viewModelScope.launch { _selectedFloorEvents.emit(floor) }
    }

    fun getFloorDetail(floorId:Long) {
        // Runs on viewModelScope's default main dispatcher, unlike getFloorList.
        viewModelScope.launch {
            floorUseCases.getFloorDetail(floorId)
                .collect(FloorDetailCollector(this@FloorViewModel))
        }
    }


}
