/*
 * Maps each Result from the building-list flow onto the view model's building state. A success
 * carries the list, null data publishes null, and idle, empty and failure results each set their
 * own state.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import io.solrerio.conferencingbooking.presentation.uimodel.state.BuildingState
import io.solrerio.domain.model.Building
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2 as Result

/**
 * Collector for list of building result of @see [FindRoomViewModel.getBuildingList]
 */
internal class BuildingListCollector<T>(
	private val model: FindRoomViewModel
) : FlowCollector<T> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: T) {
		val result = value as Result<*>
		if (result is Result.Success) {
			val buildings = result.data as List<Building>?
			model.mutableBuildingState.value = if (buildings != null) {
				BuildingState.OnSuccess(buildings)
			} else {
				null
			}
		} else if (result is Result.Idle) {
			model.mutableBuildingState.value = BuildingState.OnEmpty
		} else if (result is Result.Empty) {
			model.mutableBuildingState.value = BuildingState.OnLoading
		} else if (result is Result.Failure) {
			// A failure whose error or message is null still reports an error, with empty text.
			model.mutableBuildingState.value = BuildingState.OnError(result.error?.message ?: "")
		}
	}
}
