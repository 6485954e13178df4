/*
 * Shows an editing screen for desk reservation profiles, with a toolbar, a three-tab pager filled
 * by QuickBookPrefPagerAdapter, and Save and Cancel buttons. onViewCreated wires the toolbar,
 * pager, tabs and buttons, subscribes to the view model's saveResult, and only then starts the
 * profile fetch. When allowed, Save posts the current page's letter to saveMessage; Cancel and the
 * saved dialog's OK button both navigate back.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentEditDeskReservationProfileBinding
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.core.customview.MessageDialog
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import pager.QuickBookPrefPagerAdapter

class EditDeskReservationProfileFragment :
    EditDeskReservationProfileBaseFragment(R.layout.fragment_edit_desk_reservation_profile),
    ToolbarBinder {

    private val viewModel by viewModels<EditDeskReservationProfileViewModel>()
    private val binding: FragmentEditDeskReservationProfileBinding by viewBinding(
        FragmentEditDeskReservationProfileBinding::bind
    )

    /**
     * TabLayoutMediator reads this array by pager position, so the adapter must not report more
     * than three pages, or tabTitles[position] throws.
     */
    internal val tabTitles = arrayOf("1", "2", "3")

    private val toolbarDelegate = ToolBarEventDelegateImpl()

    override fun bindToolbar(
        navController: NavController,
        toolbar: SolrerioToolbar,
        listener: ((Int) -> Unit)?,
    ) {
        toolbarDelegate.bindToolbar(navController, toolbar, listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolbar(
            findNavController(),
            binding.toolbar
        )
        binding.viewPager.adapter = QuickBookPrefPagerAdapter(this)
        // attach() comes after the adapter is set because TabLayoutMediator fails when attached to
        // a ViewPager2 that has no adapter yet.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        binding.btnSave.setOnClickListener {
            // Only Empty or Loaded states let the save go ahead: the shown page (A, B or C) saves
            // its profile, while any other state, or no state yet, yields null and the tap does
            // nothing.
            viewModel.getProfiles()?.let {
                // Char arithmetic maps the page index to a letter: for example, currentItem 1
                // gives 'A' + 1 = 'B', posted as "B".
                viewModel.saveMessage.value = ('A' + binding.viewPager.currentItem).toString()
            }
        }
        binding.btnCancel.setOnClickListener {
            navigateBack()
        }

        observeData(viewModel.saveResult) {
            MessageDialog.MessageDialogBuilder(requireContext())
                .setMessage("Profile saved!")
                .setOkButtonClickListener { navigateBack() }
                .show()
        }

        // This runs after the listeners and the observer are in place, and Save taps are ignored
        // until the fetch sets Empty or Loaded.
        viewModel.fetchDeskReservationProfile()
    }
}
