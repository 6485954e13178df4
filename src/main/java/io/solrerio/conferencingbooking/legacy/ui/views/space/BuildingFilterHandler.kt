/*
 * Opens the fragment's floor filter dialog for a chosen building, passing its id and null first.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.domain.model.Building

class BuildingFilterHandler(private val fragment: SpaceFloorPlanFragment) : (Building) -> Unit {
    override fun invoke(it: Building) {
        fragment.showFloorFilterDialog(null, it.id)
    }
}
