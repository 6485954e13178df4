/*
 * Loads the user's preferred building into buildingInfoCallback; nothing happens without a user,
 * preferred building or presenter.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

internal suspend fun DeskBookingFragment.fetchBuildingInfo() {
    sessions.user?.preferredBuildingId?.let {
        buildingPresenter?.loadBuilding(
            buildingId = it.toLong(),
            callback = buildingInfoCallback
        )
    }
}
