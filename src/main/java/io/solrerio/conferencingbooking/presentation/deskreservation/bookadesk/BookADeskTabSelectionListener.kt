/*
 * Switches the sections of a CustomAndFavoritesProfileDialog as tabs change, and marks each tab's
 * view as selected or not. Selecting and unselecting both apply the same transition drawable, so
 * the two states differ only by the view's isSelected flag.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import app.resources.DrawableResources
import com.google.android.material.tabs.TabLayout
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.hide

class BookADeskTabSelectionListener(
    private val profileDialog: CustomAndFavoritesProfileDialog
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        profileDialog.apply {
            // The first tab shows location and booking time, the others the reservation profile
            if (tab.position == 0) {
                binding.tvSelectedLocation.visible()
                binding.vBookingTime.visible()
                binding.vReservationProfile.hide()
            } else {
                binding.tvSelectedLocation.hide()
                binding.vBookingTime.hide()
                binding.vReservationProfile.visible()
            }
            // These steps run for every tab position, after the sections have been shown or
            // hidden.
            val view = tab.view
            view.isSelected = true
            view.setBackgroundResource(DrawableResources.tab_transition_background)
        }
    }

    /**
     * Only the tab's own view is reset here; which sections are visible is decided by the next
     * onTabSelected call.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val view = tab.view
        view.isSelected = false
        view.setBackgroundResource(DrawableResources.tab_transition_background)
    }

    /**
     * Reselecting the current tab changes nothing, so the sections keep their visibility.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}

}
