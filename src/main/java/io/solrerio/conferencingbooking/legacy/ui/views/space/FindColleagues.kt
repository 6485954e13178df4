/*
 * Requests colleagues of the given creator in one building and passes each result the flow emits
 * to a FindColleaguesCollector bound to this fragment.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.data.remote.request.FindColleagueRequest

/**
 * show list colleagues
 */
internal suspend fun SpaceFloorPlanFragment.findColleagues(
    creator: String,
    buildingId: Long
) {
    reservationViewModel.useCases.findDeskReservationColleague.findColleagues(
        FindColleagueRequest(creator, buildingId, null, null)
    ).collect(FindColleaguesCollector(this))
}
