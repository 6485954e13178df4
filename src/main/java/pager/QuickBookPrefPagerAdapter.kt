package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditProfileAFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileTypeBFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileTypeCFragment

/**
 * Pages of a ViewPager2 hosted by [fragment]: the given [pages], or by default the editors of the
 * three favourite desk profiles (A, B, C).
 */
class QuickBookPrefPagerAdapter(
    fragment: Fragment,
    private val pages: List<Fragment> = listOf(EditProfileAFragment(), ProfileTypeBFragment(), ProfileTypeCFragment()),
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int) = pages[position]
}
