/*
 * Feeds the fragment's profile flow into a ProfilesCollector; subscribe suspends while collecting.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

class DeskProfilesSubscriber(
    private val fragment: DeskBookingFragment
) {
    suspend fun subscribe() {
        fragment.profileViewModel.profiles.collect(ProfilesCollector(fragment))
    }
}
