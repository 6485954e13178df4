package adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingFloorFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingListFragment

/**
 * The two tabs of the desk booking view step, floor plan (0) and list (1), each given the step's
 * arguments (profile, floor, desk group, time, dates).
 */
class DeskPagerAdapter2(
    activity: FragmentActivity,
    private val arguments: Bundle?
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        (if (position == 0) DeskBookingFloorFragment() else DeskBookingListFragment()).also { it.arguments = arguments }
}
