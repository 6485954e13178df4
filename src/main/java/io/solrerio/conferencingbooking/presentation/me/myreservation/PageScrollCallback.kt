/*
 * Forwards each ViewPager2 scroll step to the fragment so its indicator bar follows the swipe. The
 * pixel offset goes unused.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation

import androidx.viewpager2.widget.ViewPager2

class PageScrollCallback(private val fragment: MyReservationFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        fragment.updateIndicator(positionOffset, position)
    }
}
