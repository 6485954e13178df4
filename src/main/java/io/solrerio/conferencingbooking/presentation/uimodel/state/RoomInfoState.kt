/*
 * Sealed states for one RoomInfo request; a when over them must cover loading, success, empty and
 * error.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.RoomInfo

sealed class RoomInfoState {
    object OnLoading : RoomInfoState()
    data class OnSuccess(val data: RoomInfo) : RoomInfoState()
    object OnEmpty : RoomInfoState()
    data class OnError(val error: String) : RoomInfoState()
}
