/*
 * Reacts to the user-profile flow. On success it saves the user in the session store, copies the
 * preferred building and floor into the view model, publishes the user state, then starts the
 * floor query and the room search for the preferred floor. Other result kinds only set the user
 * state.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.param.AvailableRoomParam
import app.resources.Result2 as Result

/**
 * Collector for user profile result result of @see [FindRoomViewModel.getUserProfile]
 */
internal class UserProfileCollector<T>(
	private val model: FindRoomViewModel
) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		val result = value as Result<*>
		if (result is Result.Success) {
			val user = result.data as User?
			user?.run {
				model.sessions.user = this
				model.building = preferredBuilding
				model.floor = preferredFloor

				model.mutableUserState.value = UserState.OnSuccess(this)
				val id = AppUtils.orZero(preferredBuildingId)
				// Launched separately so emit returns without waiting on the floor flow, and
				// floors and rooms load side by side.
				model.viewModelScope.launch {
					model.getFloorByBuildingUseCase(id).collect(FloorListCollector(model))
				}

				//get available room
				model.getAvailableRoom(
					AvailableRoomParam(
						floorId = preferredFloor?.id,
						from = model.searchStartTime,
						to = model.searchEndTime
					)
				)
			}
		} else if (result is Result.Idle) {
			model.mutableUserState.value = UserState.OnEmpty
		} else if (result is Result.Empty) {
			model.mutableUserState.value = UserState.OnLoading
		} else if (result is Result.Failure) {
			model.mutableUserState.value = UserState.OnError(result.error?.message ?: "")
		}
	}
}
