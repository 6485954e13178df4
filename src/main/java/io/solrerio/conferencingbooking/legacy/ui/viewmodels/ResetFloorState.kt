/*
 * Clears the floor both on its own and inside the space-desk state.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

fun SpaceDeskLegacyViewModel.resetFloorState() {
    floorState.value = null
    spaceDeskStateState.value = spaceDeskState.value.copy(floor = null)
}
