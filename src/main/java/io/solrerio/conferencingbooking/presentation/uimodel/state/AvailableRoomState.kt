/*
 * Closed set of four states for fetching available rooms, so a when over them needs no else
 * branch.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import booking2.AvailableRoom

sealed class AvailableRoomState{
    object OnEmpty: AvailableRoomState()
    object OnLoading: AvailableRoomState()
    data class OnSuccess(val data: List<AvailableRoom>): AvailableRoomState()
    data class OnError(val error: String): AvailableRoomState()
}
