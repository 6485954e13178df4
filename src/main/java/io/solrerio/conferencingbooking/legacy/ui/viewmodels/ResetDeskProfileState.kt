/*
 * Drops the desk group and desk profile from the space-desk state, keeping its other fields.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

fun SpaceDeskLegacyViewModel.resetDeskProfileState() {
    spaceDeskStateState.value = spaceDeskState.value.copy(deskGroup = null, deskProfile = null)
}
