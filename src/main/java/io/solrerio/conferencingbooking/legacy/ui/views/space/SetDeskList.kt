/*
 * Replaces the fragment's desk list, with null allowed, and always returns true.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.Desk

internal suspend fun SpaceFloorPlanFragment.setDeskList(
    isLoading: Boolean,
    deskList: List<Desk>?
): Boolean {
    this.desks = deskList
    return true
}
