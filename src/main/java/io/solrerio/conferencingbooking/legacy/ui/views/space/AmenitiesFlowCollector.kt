/*
 * Copies each value from the collected flow into the fragment's deskProfiles; a value that is not
 * a List makes the cast throw.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import kotlinx.coroutines.flow.FlowCollector

class AmenitiesFlowCollector<T>(private val fragment: SpaceFloorPlanFragment) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        fragment.deskProfiles = value as List<DeskProfile>
    }
}
