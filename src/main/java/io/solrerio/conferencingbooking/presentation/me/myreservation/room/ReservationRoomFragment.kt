/*
 * Hosts the room reservation screen: a ViewPager2 backed by ReservationRoomPagerAdapter and a
 * TabLayout whose tab labels come from titles. TabLayoutMediator keeps tab selection and page
 * swipes in step once the view exists.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.base.delegate.viewBinding
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.adapter.ReservationRoomPagerAdapter
import io.solrerio.conferencingbooking.databinding.FragmentReservationRoomBinding

class ReservationRoomFragment : Fragment(R.layout.fragment_reservation_room) {
    private val binding by viewBinding(FragmentReservationRoomBinding::bind)
    /**
     * Built lazily because getString needs the fragment to be attached. Tab position indexes this
     * array directly, so the pager adapter must not report more than three pages.
     */
    internal val titles by lazy {
        arrayOf(
            getString(R.string.active),
            getString(R.string.past),
            getString(R.string.request)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.adapter = ReservationRoomPagerAdapter(this)

        // The pager adapter has to be set before attach(), because the mediator reads it to create
        // one tab for each page.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }
}
