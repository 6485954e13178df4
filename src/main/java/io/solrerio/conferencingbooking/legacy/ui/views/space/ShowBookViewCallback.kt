/*
 * Handles a picked desk by making it the fragment's selected desk before opening the booking
 * bottom sheet.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.Desk

class ShowBookViewCallback(private val fragment: SpaceFloorPlanFragment) :
    (Desk) -> Unit {
    override fun invoke(desk: Desk) {
        fragment.selectedDesk = desk
        fragment.showBookDeskBottomSheet()
    }

}
