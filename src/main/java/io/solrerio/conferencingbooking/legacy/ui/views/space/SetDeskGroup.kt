/*
 * Replaces the fragment's current desk group, possibly with null, and always returns true.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup

internal suspend fun SpaceFloorPlanFragment.setDeskGroup(
    isLoading: Boolean,
    deskGroup: DeskGroup?
): Boolean {
    this.currentDeskGroup = deskGroup
    return true
}
