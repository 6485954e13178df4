/*
 * Sealed states for one Floor request: loading, success carrying the Floor, empty, or error text,
 * so a when over them can be exhaustive.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.Floor

sealed class FloorDetailState {
    object OnLoading : FloorDetailState()
    data class OnSuccess(val data: Floor) : FloorDetailState()
    object OnEmpty : FloorDetailState()
    data class OnError(val error: String) : FloorDetailState()
}
