package io.solrerio.conferencingbooking.presentation.me.myreservation.desk.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationsDeskActiveFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationsDeskPastFragment

class ReservationDeskPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * The list is built on first use, so getItemCount and createFragment both read the same
         * two factories; createFragment builds a new instance on every call.
         */
        private val pages by lazy {
            listOf<() -> Fragment>(
                { ReservationsDeskActiveFragment() },
                { ReservationsDeskPastFragment() }
            )
        }

        override fun getItemCount(): Int {
            return pages.size
        }

        /**
         * Position 0 is the active list and 1 the past list. Any other position throws
         * IndexOutOfBoundsException.
         */
        override fun createFragment(position: Int): Fragment {
            return pages[position]()
        }
    }
