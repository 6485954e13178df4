/*
 * Collects the view model's loading flow into a LoaderFlowCollector while the fragment's lifecycle
 * is at least CREATED.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun SpaceFloorPlanFragment.subscribeToLoader() {
    lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
        spaceDeskViewModel.loading.collect(LoaderFlowCollector(this@subscribeToLoader))
    }
}
