/*
 * Clears only floorState; unlike resetFloorState, the floor inside the space-desk state stays.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

fun SpaceDeskLegacyViewModel.resetFloorInfo() {
    floorState.value = null
}
