/*
 * Posts a desk reservation and suspends while its result states are collected into
 * ReservationResultCollector, so the caller resumes only after that flow completes.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest

internal suspend fun SpaceFloorPlanFragment.sendDeskReservationRequest(request: ReservationDeskRequest) {
    reservationViewModel.postDeskReservation(request)
        .collect(
            ReservationResultCollector(
                this
            )
        )
}
