/*
 * Four states for loading desk groups.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.DeskGroup

sealed class DeskGroupListState{
    /**
     * As a data object, toString prints just OnLoading rather than a class name with a hash.
     */
    data object OnLoading: DeskGroupListState()
    data class OnSuccess(val data: List<DeskGroup>): DeskGroupListState()
    data object OnEmpty: DeskGroupListState()
    data class OnError(val error: String): DeskGroupListState()
}
