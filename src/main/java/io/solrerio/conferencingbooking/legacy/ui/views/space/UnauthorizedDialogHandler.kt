/*
 * Restores the previous building, floor and desk group after an unauthorized dialog: it launches
 * desk profile collection for that building, reloads the floor plan with the three ids and that
 * job, then clears the selected desk.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.UnauthorizedDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.collectDeskProfileList
import kotlinx.coroutines.launch

class UnauthorizedDialogHandler(private val fragment: SpaceFloorPlanFragment) : (UnauthorizedDialog) -> Unit {
    override fun invoke(it: UnauthorizedDialog) {
        // A missing previous selection becomes 0, so the check below skips the reload.
        val b = fragment.previousBuilding?.id ?: 0L
        val f = fragment.previousFloor?.id ?: 0L
        val g = fragment.previousDeskGroup?.id ?: 0L

        // Reload only when a complete building / floor / desk group selection exists
        if (b > 0L && f > 0L && g > 0L) {
            val amenitiesJob = fragment.lifecycleScope.launch { fragment.spaceDeskViewModel.collectDeskProfileList(b) }
            SpaceFloorPlanFragment.reloadFloorPlan(fragment, b, f, g, amenitiesJob)
            fragment.vBinding.floorPlanView.setSelectedDesk(null)
        }
    }
}
