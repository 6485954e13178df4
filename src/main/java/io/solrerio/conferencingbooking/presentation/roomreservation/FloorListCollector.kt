/*
 * Maps each Result from the floor-by-building flow onto the view model's floor-list state, with
 * the same handling as the building collector: a success carries the list or null, and idle, empty
 * and failure each set one state. It is started from UserProfileCollector, not from a view model
 * method.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.domain.model.Floor
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2 as Result

/**
 * Collector for Floor list result in use case of @see [GetFloorByBuildingUseCase]
 */
internal class FloorListCollector<T>(
	private val model: FindRoomViewModel
) : FlowCollector<T> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: T) {
		val result = value as Result<*>
		if (result is Result.Success) {
			val floors = result.data as List<Floor>?
			model.mutableFloorListState.value = if (floors != null) {
				FloorListState.OnSuccess(floors)
			} else {
				null
			}
		} else if (result is Result.Idle) {
			model.mutableFloorListState.value = FloorListState.OnEmpty
		} else if (result is Result.Empty) {
			model.mutableFloorListState.value = FloorListState.OnLoading
		} else if (result is Result.Failure) {
			model.mutableFloorListState.value = FloorListState.OnError(result.error?.message ?: "")
		}
	}
}
