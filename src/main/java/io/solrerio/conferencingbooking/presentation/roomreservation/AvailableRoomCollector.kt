/*
 * Turns each Result emitted by the available-room flow into state on FindRoomViewModel. A success
 * appends the rooms to the model's running list, publishes them as the room state, and maps each
 * room to a SuggestedBookingTime whose label is built from the slot's start date, start time and
 * end time. Other result kinds only change the room state.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import booking2.AvailableRoom
import booking2.SuggestedBookingTime
import io.solrerio.conferencingbooking.presentation.uimodel.state.AvailableRoomState
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.SolrerioDateFormat
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2 as Result
import ui.dispatch.RangeFormatter

/**
 * Collector for available room result result of @see [FindRoomViewModel.getAvailableRoom]
 */
internal class AvailableRoomCollector<T>(
	private val model: FindRoomViewModel
) : FlowCollector<T> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun emit(value: T) {
		// Every value is cast to Result, so a flow of any other type throws ClassCastException
		// here.
		val result = value as Result<*>
		if (result is Result.Success) {
			val roomList = result.data as List<AvailableRoom>?
			if (roomList != null) {
				// Rooms are only appended, so the list keeps the rooms from every earlier success
				// as well.
				model.accumulatedRooms.addAll(roomList)
			}
			// A success with null data publishes null rather than a success state.
			model.mutableAvailableRoom.value = if (roomList != null) {
				AvailableRoomState.OnSuccess(roomList)
			} else {
				null
			}

			val rooms = result.data as List<AvailableRoom>?

			model.mutableAvailableSlots.value = rooms?.map {
				val startDate = model.formatter.convertFormat(
					it.timeSlot?.startTime ?: "",
					SolrerioDateFormat.DdSMmmmSyyyy
				)
				val startTime = model.formatter.convertFormat(
					it.timeSlot?.startTime ?: "",
					SolrerioDateFormat.HHmm
				)
				val endTime = model.formatter.convertFormat(
					it.timeSlot?.endTime ?: "",
					SolrerioDateFormat.HHmm
				)
				val timeInString = RangeFormatter.formatRange(
					startDate, ", ", startTime,
					" - ", endTime
				)
				SuggestedBookingTime(
					timeSlot = it.timeSlot,
					time = timeInString,
					availableRoom = AppUtils.orZero(it.numberOfRooms)
				)
			}
		} else if (result is Result.Idle) {
			model.mutableAvailableRoom.value = AvailableRoomState.OnEmpty
		} else if (result is Result.Empty) {
			model.mutableAvailableRoom.value = AvailableRoomState.OnLoading
		} else if (result is Result.Failure) {
			model.mutableAvailableRoom.value = AvailableRoomState.OnError(result.error?.message ?: "")
		}
	}
}
