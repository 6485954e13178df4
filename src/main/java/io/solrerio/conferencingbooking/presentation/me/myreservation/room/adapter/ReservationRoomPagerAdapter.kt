package io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomActiveFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomPastFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomRequestFragment
import io.solrerio.domain.model.ReservationType

class ReservationRoomPagerAdapter(
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    /**
     * Page order is fixed as active, past, request, so tab position N maps to index N here. The
     * three instances are built on first access and set the page count; createFragment builds a
     * new instance on each call. Every page is tagged with the ROOM type.
     */
    private val pages by lazy {
        val activeFragment = ReservationsRoomActiveFragment().apply {
            attachTypeArgument(ReservationType.ROOM)
        }
        val pastFragment = ReservationsRoomPastFragment().apply {
            attachTypeArgument(ReservationType.ROOM)
        }
        val requestFragment = ReservationsRoomRequestFragment().apply {
            attachTypeArgument(ReservationType.ROOM)
        }
        listOf<Fragment>(
            activeFragment,
            pastFragment,
            requestFragment
        )
    }

    // Passes the reservation type to the page fragment through its arguments.
    private fun Fragment.attachTypeArgument(type: ReservationType) {
        val bundle = Bundle()
        // Stores the enum name, e.g. "ROOM", under "reservation_type". The page fragment must read
        // it back with the same key.
        bundle.putString("reservation_type", type.name)
        arguments = bundle
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * Valid positions are 0 to 2. Any other index throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ReservationsRoomActiveFragment()
            1 -> ReservationsRoomPastFragment()
            2 -> ReservationsRoomRequestFragment()
            else -> throw IndexOutOfBoundsException("Index: $position, Size: ${pages.size}")
        }.apply {
            attachTypeArgument(ReservationType.ROOM)
        }
    }
}
