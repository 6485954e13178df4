/*
 * Completion handler that ignores the throwable and always starts collecting desk groups on the
 * fragment's lifecycle scope, passing the building and floor on to DeskGroupCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class DeskAndBuildingResetErrorHandler(
        private val fragment: SpaceFloorPlanFragment,
        private val buildingId: Long,
        private val floorId: Long?
) : (Throwable?) -> Unit {

    override fun invoke(p1: Throwable?) {
        // Unlike AmenitiesErrorHandler, this also runs after a failure or cancellation.
        fragment.lifecycleScope.launch {
            fragment.spaceDeskViewModel.deskGroupList.collect(
                    DeskGroupCollector(
                            fragment,
                            buildingId,
                            floorId
                    )
            )
        }
    }
}
