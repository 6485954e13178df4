/*
 * Shows desk reservations as pages under tabs: onViewCreated sets the pager adapter first, then
 * attaches a TabLayoutMediator that labels each tab from titles by its position.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.desk

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import io.solrerio.conferencingbooking.databinding.FragmentReservationDeskBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.adapter.ReservationDeskPagerAdapter
import io.solrerio.core.extensions.viewBinding

class ReservationDeskFragment : Fragment(R.layout.fragment_reservation_desk) {

  private val binding by viewBinding(FragmentReservationDeskBinding::bind)

  /**
   * Lazy because getString needs the fragment attached; positions 0 and 1 get the active and past
   * labels, and any page position past 1 would be out of range.
   */
  internal val titles by lazy {
    arrayOf(getString(R.string.active), getString(R.string.past))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.run {
      viewPager.adapter = ReservationDeskPagerAdapter(this@ReservationDeskFragment)
      TabLayoutMediator(tabLayout, viewPager) { tab, position ->
        tab.text = titles[position]
      }.attach()
    }
  }
}
