/*
 * Same four-case shape for buildings: success carries the list, and error carries only a message
 * string.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.Building

sealed class BuildingState {
    object OnEmpty : BuildingState()
    object OnLoading : BuildingState()
    data class OnSuccess(val data: List<Building>) : BuildingState()
    data class OnError(val error: String) : BuildingState()
}
