/*
 * Sealed states for a list of RoomApproval entries; the cases without data are data objects, so
 * toString prints their names.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.RoomApproval

sealed class RoomApprovalState {
    data object OnLoading : RoomApprovalState()
    data class OnSuccess(val data: List<RoomApproval>) : RoomApprovalState()
    data object OnEmpty : RoomApprovalState()
    data class OnError(val error: String) : RoomApprovalState()
}
