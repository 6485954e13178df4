/*
 * Drives the floor plan progress bar from a flow of loading flags: true shows it, false hides it.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import kotlinx.coroutines.flow.FlowCollector

class LoaderFlowCollector<T>(private val fragment: SpaceFloorPlanFragment) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null or non-Boolean value makes this cast throw.
        if (value as Boolean) {
            fragment.vBinding.pbSpaceFloorPlan.show()
        } else {
            fragment.vBinding.pbSpaceFloorPlan.hide()
        }
    }
}
