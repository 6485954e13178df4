package io.solrerio.conferencingbooking.presentation.me.myreservation

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentMyReservationBinding
import io.solrerio.conferencingbooking.presentation.NavigationViewModel
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationDeskFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.MyRoomReservationViewModel
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationRoomFragment
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.viewBinding
import qc.QuickBookPrefPagerAdapter

class MyReservationFragment : MyReservationFragmentBase(R.layout.fragment_my_reservation), ToolbarBinder {

    private val toolBarDelegate = ToolBarEventDelegateImpl()

    override fun bindToolbar(navController: NavController, toolbar: SolrerioToolbar, listener: ((menuId: Int) -> Unit)?) {
        toolBarDelegate.bindToolbar(navController, toolbar, listener)
    }

    private val binding by viewBinding(FragmentMyReservationBinding::bind)
    private val roomViewModel by viewModels<MyRoomReservationViewModel>()
    private val navigationViewModel by activityViewModels<NavigationViewModel>()

    private val navArgs by navArgs<MyReservationFragmentArgs>()

    internal var tabTitles: Array<String>? = null

    /**
     * Zero until the pager has been laid out, so scroll events before that give the indicator zero
     * width and zero margin.
     */
    private var pagerWidth = 0

    // Moves the tab indicator along with the pager scroll position
    fun updateIndicator(positionOffset: Float, position: Int) {
        (binding.indicator.layoutParams as FrameLayout.LayoutParams).apply {
            width = pagerWidth
            // Example: pager 1080 px wide with two titles gives 540; position 0 at offset 0.5
            // gives a left margin of 270.
            leftMargin = ((position + positionOffset) * pagerWidth).toInt()
            binding.indicator.layoutParams = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindToolbar(findNavController(), binding.toolbar)

        tabTitles = arrayOf(getString(R.string.room), getString(R.string.desk))

        // Without a session user no pages are added and no adapter is set.
        val user = roomViewModel.sessions.user
        if (user != null) {
            val isRoomReservationEnabled = user.isRoomReservationConfigEnabled()
            val isDeskReservationEnabled = user.isDeskReservationConfigEnabled()
            val list = mutableListOf<Fragment>()
            // With one flag set or neither, exactly one page is added: room if its flag is on,
            // otherwise desk.
            if (isRoomReservationEnabled && isDeskReservationEnabled) {
                list.add(ReservationRoomFragment())
                list.add(ReservationDeskFragment())
            } else {
                if (isRoomReservationEnabled) {
                    list.add(ReservationRoomFragment())
                } else {
                    list.add(ReservationDeskFragment())
                }
            }
            // With a single page there is nothing to switch to, so the tabs and the indicator are
            // hidden.
            if (list.size < 2) {
                binding.tabLayout.gone()
                binding.indicator.gone()
            }
            binding.viewPager.adapter = QuickBookPrefPagerAdapter(this@MyReservationFragment, list)
            // Must follow setting the adapter, because the mediator throws on attach if the pager
            // has no adapter.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = tabTitles?.get(position)
            }.attach()
            binding.viewPager.setCurrentItem(navArgs.selectedTabIndex, false)

            // Posted so it runs after layout, when the tab bar width is known.
            binding.tabLayout.post {
                binding.indicator.layoutParams = (binding.indicator.layoutParams as FrameLayout.LayoutParams).apply {
                    width = binding.tabLayout.width / 2
                }
            }

            binding.viewPager.registerOnPageChangeCallback(PageScrollCallback(this))

            // Posted for the same reason; the per-tab width used by updateIndicator is set here.
            binding.viewPager.post {
                val pagerWidth = binding.viewPager.width
                this.pagerWidth = pagerWidth / tabTitles?.size!!
            }
        }
    }
}
