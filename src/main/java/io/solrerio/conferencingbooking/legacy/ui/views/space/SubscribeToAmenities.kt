/*
 * Keeps the fragment's deskProfiles in step with the view model's deskProfileList.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun SpaceFloorPlanFragment.subscribeToAmenities() {
    // Collection runs while the lifecycle is at least CREATED, and this call returns only once it
    // is destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
        spaceDeskViewModel.deskProfileList.collect(
            AmenitiesFlowCollector(fragment = this@subscribeToAmenities)
        )
    }
}
