/*
 * Keeps selectedDesk in step with each desk the view model emits, suspending while it collects.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

suspend fun SpaceFloorPlanFragment.observeSelectedDesk() {
    spaceDeskViewModel.desk.collect {
        selectedDesk = it
    }
}
