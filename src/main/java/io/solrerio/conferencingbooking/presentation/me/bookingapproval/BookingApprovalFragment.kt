/*
 * Shows the booking-approval screen as a swipeable pager with two tabs, labelled from the pending
 * and processed strings, under a toolbar. On view creation the toolbar is handed to a delegate
 * along with the fragment's NavController, and the pager gets its adapter before the tabs are
 * linked to it. Toolbar handling is forwarded to that delegate rather than done here.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentBookingApprovalBinding
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter.BookingApprovalPagerAdapter
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.viewBinding

@AndroidEntryPoint
class BookingApprovalFragment : BookingApprovalFragmentBase(R.layout.fragment_booking_approval), ToolbarBinder {

    /*** - - - - - View Binding - - - - - ***/
    private val binding: FragmentBookingApprovalBinding by viewBinding(FragmentBookingApprovalBinding::bind)

    /*** - - - - - Private - - - - - ***/
    private val titles: Array<String> by lazy { arrayOf(getString(R.string.pending), getString(R.string.processed)) }

    /*** - - - - - Delegation - - - - - ***/
    private val toolbarEventDelegate = ToolBarEventDelegateImpl()

    /*** - - - - - ViewModel - - - - - ***/
    private val viewModel: BookingApprovalViewModel by viewModels()

    /*** - - - - - Lifecycle - - - - - ***/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is bound only here, once the view and its binding exist.
        bindToolbar(findNavController(), binding.toolbar)
        // Pager
        binding.viewPager.adapter = BookingApprovalPagerAdapter(this)
        // The adapter must be set first, because the mediator needs it when attaching; tab labels
        // come from titles by position, so the adapter's page count must not exceed its two
        // entries.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = titles[position] }.attach()
    }

    /**
     * Forwards unchanged to the delegate, which is created once per fragment instance.
     */
    override fun bindToolbar(navController: NavController, toolbar: SolrerioToolbar, callback: ((itemId: Int) -> Unit)?) {
        toolbarEventDelegate.bindToolbar(navController, toolbar, callback)
    }
}
