package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.QuickBookPrefEditFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditProfileAFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileTypeBFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileTypeCFragment

/**
 * Pages of a ViewPager2: the given [pages]; hosted by a fragment, by default the editors of the
 * three favourite desk profiles (A, B, C); hosted by the legacy desk booking activity, one
 * QuickBookPrefEditFragment per profile A, B, C from the given profiles.
 */
class QuickBookPrefPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val pages: List<Fragment>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(
        fragment: Fragment,
        pages: List<Fragment> = listOf(EditProfileAFragment(), ProfileTypeBFragment(), ProfileTypeCFragment()),
    ) : this(fragment.childFragmentManager, fragment.lifecycle, pages)

    constructor(activity: FragmentActivity, profiles: List<DeskReservationProfile>?) : this(
        activity.supportFragmentManager, activity.lifecycle,
        listOf("A", "B", "C").map { QuickBookPrefEditFragment.newInstance(profiles, it) }
    )

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int) = pages[position]

    fun getFragment(position: Int) =
        fragmentManager.findFragmentByTag("f${getItemId(position)}") ?: pages[position]
}
