/*
 * Feeds a ViewPager2 two pages: position 0 holds the pending approvals fragment and position 1 the
 * processed one.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalPendingFragment
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalProcessedFragment

class BookingApprovalPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * The page list is built once on first use; createFragment builds a new instance on every call.
     */
    private val pages by lazy {
        listOf<() -> Fragment>(
            { BookingApprovalPendingFragment() },
            { BookingApprovalProcessedFragment() }
        )
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * Calling the stored lambda gives FragmentStateAdapter a new fragment each time; a position
     * outside 0 and 1 throws from the list lookup.
     */
    override fun createFragment(position: Int): Fragment {
        return pages[position]()
    }
}
