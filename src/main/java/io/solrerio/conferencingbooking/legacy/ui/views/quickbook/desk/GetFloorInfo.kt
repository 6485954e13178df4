/*
 * Loads floor detail for the profile's floor and feeds every emission to FloorInfoCollector; a
 * null floorId is requested as 0.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile

internal suspend fun DeskBookingFragment.fetchFloorInfo(drProfile: DeskReservationProfile) {
    floorViewModel.floorUseCases.getFloorDetail(drProfile.floorId?.toLong() ?: 0)
        .collect(FloorInfoCollector(this, drProfile))
}
