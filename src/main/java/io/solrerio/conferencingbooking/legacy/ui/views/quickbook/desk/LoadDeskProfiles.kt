/*
 * Only asks the toolbar host, if present, to fetch the user, passing null.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

internal suspend fun DeskBookingFragment.loadDeskProfiles() {
    toolbarHost?.fetchUser(null)
}
