/*
 * Acts only on a true signal and ignores false. It logs the fragment's current selection, updates
 * the filter badges and find-colleague availability from that selection, and then loads the
 * selected floor's plan image once the fragment is resumed.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel
import io.solrerio.core.extensions.AppLogger as SolrerioLogger
import kotlinx.coroutines.flow.FlowCollector

class InitFloorPlanCollector(private val fragment: SpaceFloorPlanFragment) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            SolrerioLogger.debug("-------------------")
            SolrerioLogger.debug("building-id: ${fragment.selectedBuilding?.id}")
            SolrerioLogger.debug("floor-id: ${fragment.selectedFloor?.id}")
            SolrerioLogger.debug("desk-list-size: ${fragment.desks?.size}")
            SolrerioLogger.debug("desk-group-id: ${fragment.currentDeskGroup?.id}")
            SolrerioLogger.debug("desk-group-authorized: ${fragment.authorize?.authorize}")
            SolrerioLogger.debug("-------------------")

            with(fragment.vBinding) {
                buildingFilterButton.showBadge = fragment.selectedBuilding != null
                floorFilterButton.showBadge = fragment.selectedFloor != null
                // The profile badge shows only when at least one profile is checked; a null result
                // counts as none.
                profileFilterButton.showBadge = !SpaceDeskLegacyViewModel.getCheckedProfileIds(fragment.deskProfiles)
                    .isNullOrEmpty()
                // canReserve follows the building's find-colleague-desk setting and falls back to
                // false when any link in the chain is null.
                fragment.canReserve =
                    fragment.selectedBuilding?.buildingConfiguration?.deskReservationSetting?.findColleagueDesk
                        ?: false

                findColleagueView.isEnabled = fragment.canReserve

                // With no floor selected, no image load starts, so the plan stays as it was.
                fragment.selectedFloor?.let { floor ->
                    fragment.launchWhenResumed {
                        fragment.loadFloorPlanImage(floor, this@with)
                    }
                }
            }
        }
    }

}
