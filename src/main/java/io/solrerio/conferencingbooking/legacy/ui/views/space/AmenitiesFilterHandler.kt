/*
 * Saves a chosen desk profile list on the fragment, then sends it to the view model and chains a
 * desk reload to that job's completion.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile

class AmenitiesFilterHandler(private val fragment: SpaceFloorPlanFragment) : (List<DeskProfile>) -> Unit {
    override fun invoke(it: List<DeskProfile>) {
        // The fragment's copy is updated before the view model job starts, so it holds the new
        // list even if that job fails.
        fragment.deskProfiles = it
        // Desks reload only after setDeskProfileList finishes normally; see AmenitiesFilterErrorHandler.
        fragment.spaceDeskViewModel.setDeskProfileList(it).invokeOnCompletion(AmenitiesFilterErrorHandler(fragment))
    }
}
