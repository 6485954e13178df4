/*
 * Sealed states for a list of RoomInfo, with OnSuccess holding the List and OnError only a message
 * string.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.RoomInfo

sealed class RoomListState {
    data object OnLoading : RoomListState()
    data class OnSuccess(val data: List<RoomInfo>) : RoomListState()
    data object OnEmpty : RoomListState()
    data class OnError(val error: String) : RoomListState()
}
