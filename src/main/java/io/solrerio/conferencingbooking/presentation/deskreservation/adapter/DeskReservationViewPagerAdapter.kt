package io.solrerio.conferencingbooking.presentation.deskreservation.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationFloorplanFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationListFragment

class DeskReservationViewPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * List order fixes the tab positions: 0 is the floorplan and 1 is the list. createFragment
     * builds a new instance on every call.
     */
    private val pages by lazy {
        listOf<() -> Fragment>(
            { DeskReservationFloorplanFragment() },
            { DeskReservationListFragment() },
        )
    }

    override fun getItemCount(): Int = pages.size
    override fun createFragment(position: Int): Fragment = pages[position]()
}
