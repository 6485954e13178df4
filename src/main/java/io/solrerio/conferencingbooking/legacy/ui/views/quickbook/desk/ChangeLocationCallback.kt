/*
 * Applies a chosen building, floor and desk group to the desk booking fragment: it copies their
 * ids and names into the fragment's profile, stores the floor, writes floor and profile into the
 * arguments bundle and redraws the header. Building info is fetched again, once the fragment is
 * resumed, only when the building differs from the one given at creation.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.domain.model.Building

/**
 * Callback to change booking location
 */
internal class ChangeLocationCallback(
  private val fragment: DeskBookingFragment,
  private val initBuildingId: Long?
) : (Building, Floor, DeskGroup) -> Unit {

  override fun invoke(building: Building, floor: Floor, deskGroup: DeskGroup) {
    // With a null drProfile the location fields are skipped, but the floor and the null profile
    // still go into the bundle.
    fragment.drProfile?.apply {
      buildingId = building.id
      buildingName = building.name
      floorId = floor.id
      floorName = floor.name
      deskGroupId = deskGroup.id
      deskGroupName = deskGroup.name
    }
    fragment.floor = floor
    fragment.argumentsBundle?.putParcelable("ext_floor", floor)
    fragment.argumentsBundle?.putParcelable("ext_dr_profile", fragment.drProfile)
    fragment.updateHeader()
    // reload building info only when the building changed
    if (initBuildingId != building.id) {
      fragment.launchWhenResumed { fragment.fetchBuildingInfo() }
    }
  }
}
