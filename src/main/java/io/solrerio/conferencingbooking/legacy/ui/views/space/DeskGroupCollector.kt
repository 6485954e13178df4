/*
 * For each desk-group list emitted, requests desks for the stored building and floor, narrowed by
 * the first group and the checked desk profiles. When that request job completes, it hands the
 * first group's id to ResetDeskAndBuildingJobHandler.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class DeskGroupCollector(
        private val fragment: SpaceFloorPlanFragment,
        private val buildingId: Long,
        private val floorId: Long?
) : FlowCollector<List<DeskGroup>> {

    override suspend fun emit(value: List<DeskGroup>) {
        // An empty group list gives a null group id to both the request and the completion
        // handler.
        fragment.spaceDeskViewModel.getDeskList(
                buildingId,
                floorId,
                value.firstOrNull()?.id,
                SpaceDeskLegacyViewModel.getCheckedProfileIds(
                        fragment.deskProfiles
                )
        ).invokeOnCompletion(ResetDeskAndBuildingJobHandler(value.firstOrNull()?.id, fragment))
    }
}
