/*
 * Replaces the view model's current space desk state by assigning the given state to
 * spaceDeskStateState.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.SpaceDeskState

suspend fun SpaceDeskLegacyViewModel.setSpaceDeskStateValue(state: SpaceDeskState) {
    spaceDeskStateState.value = state
}
