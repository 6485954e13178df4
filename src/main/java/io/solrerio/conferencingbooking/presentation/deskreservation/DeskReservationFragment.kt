package io.solrerio.conferencingbooking.presentation.deskreservation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import io.solrerio.conferencingbooking.databinding.FragmentDeskReservationBinding as MainToolbarPagerBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskReservationViewPagerAdapter
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils as SolrerioUtils
import io.solrerio.core.extensions.viewBinding
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeskReservationFragment : DeskReservationFragmentBase(R.layout.fragment_desk_reservation),
    ToolbarBinder by ToolBarEventDelegateImpl() {
    private val viewModel: DeskReservationViewModel by viewModels()

    private val binding by viewBinding { MainToolbarPagerBinding.bind(it) }

    private val navArgs: DeskReservationFragmentArgs by navArgs()
    private val quickbookViewModel: QuickbookDeskViewModel by activityViewModels()

    private val tabTitles by lazy {
        arrayOf(
            getString(R.string.floor_plan_view),
            getString(R.string.list_view)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindToolbar(findNavController(), binding.toolbar)
        // The adapter must be set before TabLayoutMediator.attach(), which throws if the
        // ViewPager2 has no adapter.
        binding.viewPager.adapter = DeskReservationViewPagerAdapter(this)

        // Titles are indexed by page position, so the adapter must supply exactly two pages in
        // this order; a third page would throw.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        // Both view models now hold the same profile object, so this screen reads the selections
        // made before navigating here.
        viewModel.deskReservationState = quickbookViewModel.profile
        viewModel.origin = navArgs.origin

        val floorId = with(SolrerioUtils) { quickbookViewModel.profile.selectedFloorId.orZero() }
        viewModel.apply {
            viewModelScope.launch { fetchFloorById(floorId) }
        }
        val groupId = with(SolrerioUtils) { quickbookViewModel.profile.selectedDeskGroupId.orZero() }
        viewModel.apply {
            // Cleared before the fetch so observers don't keep a group from an earlier load while
            // the new one is loading.
            deskGroupLiveData.value = null
            // These fetches run as separate coroutines, so neither waits for the other and their
            // completion order is not fixed.
            viewModelScope.launch { fetchDeskGroupById(groupId) }
            viewModelScope.launch { fetchAvailableDeskListByGroupId() }
        }
    }
}
