/*
 * Stores each emitted desk list on the floor-plan fragment, using an empty list for null, then
 * reloads the selected floor's plan image once the fragment is resumed.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import kotlinx.coroutines.flow.FlowCollector

internal class AmenitiesCollector(
        private val fragment: SpaceFloorPlanFragment
) : FlowCollector<List<Desk>?> {

    override suspend fun emit(value: List<Desk>?) {
        fragment.desks = value ?: listOf()
        // With no floor selected, the desks are still stored, but nothing is redrawn.
        fragment.selectedFloor?.let {
            fragment.launchWhenResumed {
                    fragment.loadFloorPlanImage(it, fragment.vBinding)
            }
        }
    }
}
