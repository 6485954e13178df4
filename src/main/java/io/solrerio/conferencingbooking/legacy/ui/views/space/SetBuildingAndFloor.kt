/*
 * Stores the chosen building and an optional floor on the fragment and always returns true.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.domain.model.Building

internal suspend fun SpaceFloorPlanFragment.setBuildingAndFloor(
    building: Building,
    floor: Floor?
): Boolean {
    this.selectedBuilding = building
    this.selectedFloor = floor
    return true
}
