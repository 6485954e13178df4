package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

internal suspend fun DeskBookingFragment.loadBuildingInfo() {
    // Nothing loads when there is no user or no preferred building id.
    sessions.user?.preferredBuildingId?.let {
        listener?.loadBuilding(
            buildingId = it.toLong(),
            callback = buildingInfoCallback
        )
    }
}
