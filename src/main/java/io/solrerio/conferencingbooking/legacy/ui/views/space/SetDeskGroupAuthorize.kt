/*
 * Stores the desk group authorization, which may be null, on the fragment and always returns true.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroupAuthorize

internal suspend fun SpaceFloorPlanFragment.setDeskGroupAuthorize(
    isLoading: Boolean,
    deskGroupAuthorize: DeskGroupAuthorize?
): Boolean {
    this.authorize = deskGroupAuthorize
    return true
}
