package adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskFloorPlanFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskViewListFragment

/**
 * The two tabs of DeskViewActivity, floor plan (0) and list (1), each given the activity's extras
 * (floor, desk group, time range).
 */
class DeskPagerAdapter(
    private val activity: FragmentActivity,
    private val arguments: Bundle?
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        (if (position == 0) DeskFloorPlanFragment() else DeskViewListFragment()).also { it.arguments = arguments }

    fun getPageTitle(position: Int): String =
        activity.getString(if (position == 0) R.string.floor_plan_view else R.string.list_view)
}
