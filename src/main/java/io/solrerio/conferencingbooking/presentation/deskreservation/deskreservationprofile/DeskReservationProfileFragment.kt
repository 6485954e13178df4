/*
 * Shows the user's saved desk reservation profiles, lets them pick a date and one profile, then
 * sends them on to desk selection. The activity-scoped QuickbookDeskViewModel holds the shared
 * profile state and the Next event. The fragment-scoped view model loads the list and publishes
 * its load states. onViewCreated seeds the shared profile once, then wires the adapter, click
 * listeners and observers before it starts the fetch. Choosing a profile copies its times and
 * location into the shared profile. The date dialog writes the chosen dates back and recomputes
 * which rows stay enabled.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentDeskReservationProfileBinding
import io.solrerio.conferencingbooking.presentation.deskreservation.QuickbookDeskViewModel
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskReservationProfileAdapter
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.ActionToDeskReservationWithOrigin
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.calendar.SolrerioCalendarDialog
import io.solrerio.core.delegation.ToolbarBinder as ToolBarEventDelegate
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.extensions.AppUtils as SolrerioUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import java.time.LocalDateTime
import javax.inject.Inject
import app.state.DeskListState

class DeskReservationProfileFragment :
    DeskReservationProfileBaseFragment(R.layout.fragment_desk_reservation_profile),
    ToolBarEventDelegate by ToolBarEventDelegateImpl() {

    /**
     * Rebuilt on every onViewCreated. showDatePickerDialog reads its currentList, so it is only
     * reachable through a listener set after this is assigned.
     */
    lateinit var profileReservationAdapter: DeskReservationProfileAdapter

    @Inject
    lateinit var dateFormatter: DateTimeHelper

    private val viewModel by viewModels<DeskReservationProfileViewModel>()

    /**
     * Scoped to the activity, so the profile and the event outlive this fragment's view and are
     * shared with the screens navigated to from here.
     */
    private val quickbookDeskViewModel by activityViewModels<QuickbookDeskViewModel>()

    private val binding by viewBinding(FragmentDeskReservationProfileBinding::bind)

    /**
     * Kept on the fragment instance, not the view. When the view is recreated from the back stack,
     * the user's earlier date and profile choices are kept instead of being reset.
     */
    private var needsInit = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Start from today's date and the user's preferred floor and building.
        if (needsInit) {
            val preferences = quickbookDeskViewModel.sessions
            // Replaces the whole shared profile. The date is today's, formatted as DdSMmmmSyyyy,
            // and the last two arguments come from the session user's preferred floor id and
            // preferred building id.
            quickbookDeskViewModel.profile = DeskReservationState2(
                quickbookDeskViewModel.dateHelper.convertFormat(
                    LocalDateTime.now(),
                    SolrerioDateFormat.DdSMmmmSyyyy,
                ),
                false,
                null,
                null,
                null,
                null,
                SolrerioUtils.orZero(preferences.user?.preferredFloor?.id),
                SolrerioUtils.orZero(preferences.user?.preferredBuildingId),
            )
            needsInit = false
        }

        // Read after the seeding above, so on first creation it shows today's date.
        binding.etDate.setText(quickbookDeskViewModel.displayDate)

        with(binding) {
            bindToolbar(findNavController(), toolbar)
        }

        // The tap callback changes the shared profile in place. A null custom time stays null
        // instead of going through removeSeconds.
        profileReservationAdapter = DeskReservationProfileAdapter { item ->
            with(quickbookDeskViewModel.profile) {
                startTime = item.customStartTime?.let { SolrerioUtils.removeSeconds(it) }
                endTime = item.customEndTime?.let { SolrerioUtils.removeSeconds(it) }
                selectedDeskGroupId = item.deskGroupId
                selectedBuildingId = item.buildingId
                selectedFloorId = item.floorId
            }
            // Nothing in this file disables Next again once a profile has been tapped.
            binding.btnNext.isEnabled = true
        }

        binding.rvMyReservationProfile.adapter = profileReservationAdapter
        binding.rvMyReservationProfile.layoutManager = LinearLayoutManager(requireContext())

        with(binding) {
            etDate.setOnClickListener { showDatePickerDialog() }
            ivEditProfile.setOnClickListener {
                findNavController().navigate(R.id.action_deskReservationProfileFragment_to_editDeskReservationProfileFragment)
            }
            btnCustomLocationAndTime.setOnClickListener { findNavController().navigate(R.id.customLocationAndTimeFragment) }
            btnNext.setOnClickListener {
                // Next does not navigate itself. It posts an event on the shared model, and the
                // observer below acts on it.
                quickbookDeskViewModel.setDeskReservationEvent(QuickbookDeskViewModel.QuickbookDeskEventUIState.OpenTimeSelectionDialog)
            }
        }

        // Next goes on to the desks of the chosen profile, on the plan or the list.
        observeData(quickbookDeskViewModel.deskReservationEvent) {
            // The lambda ignores the event's value, so any emission navigates, passing the fixed
            // origin "FAVORITE_PROFILE".
            findNavController().navigate(ActionToDeskReservationWithOrigin("FAVORITE_PROFILE"))
        }

        observeData(viewModel.state) { uiState ->
            when (uiState) {
                is DeskListState.Loaded -> {
                    binding.tvEmptyState.gone()
                    binding.loading.gone()

                    // onEach sets enabled on the loaded items in place and returns the same list.
                    // Whenever convertTimeToLocalDateTime returns null, the elvis leaves the row
                    // enabled.
                    val items = uiState.data.onEach { item ->
                        item.enabled = dateFormatter.run {
                            val date = quickbookDeskViewModel.profile.selectedDate.orEmpty()
                            val endDateInputFormat = item.customEndTime?.let { SolrerioUtils.removeSeconds(it) }.orEmpty()

                            // Profiles whose end time has already passed on the selected date are disabled.
                            convertTimeToLocalDateTime(
                                date,
                                SolrerioDateFormat.DdSMmmmSyyyy,
                                endDateInputFormat,
                            )?.let { !hasPassed(it) } ?: true
                        }
                    }

                    profileReservationAdapter.submitList(items)
                }

                is DeskListState.Empty -> {
                    binding.loading.gone()
                    binding.tvEmptyState.visible()
                }

                is DeskListState.Loading -> {
                    binding.tvEmptyState.gone()
                    binding.loading.visible()
                }

                is DeskListState.Error -> {
                    // Only hides the spinner. The empty-state text and any list already shown are
                    // left as they were.
                    binding.loading.gone()
                }
            }
        }

        // Runs after the observers are registered, so the Loading state is rendered. Each view
        // recreation fetches the list again.
        viewModel.fetchDeskReservationProfile()
    }

    private fun showDatePickerDialog() {
        val deskReservationSetting = viewModel.sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting

        // Counts the days between maxAdvanceDateBTZ and today, or from an empty string when no
        // setting exists, and passes that number as the dialog's first argument.
        val minMonthsFromToday = dateFormatter.daysBetweenGivenDateAndToday(deskReservationSetting?.reservationWindow?.maxAdvanceDateBTZ.orEmpty())
        // A missing setting or flag becomes false.
        val disableSelectTodayDate = deskReservationSetting?.restrictConsecutiveBookingWeekly.orFalse()

        val dialog = SolrerioCalendarDialog.newInstance(minMonthsFromToday, disableSelectTodayDate)
        dialog.setOnSaveClickedListener { selectedDates ->
            with(quickbookDeskViewModel.profile) {
                // With two or more dates, only selectedMultidates changes and selectedDate keeps
                // its previous value. With exactly one date, it becomes selectedDate.
                if (selectedDates.size > 1) {
                    selectedMultidates = selectedDates
                    isMultidaysBooking = true
                } else {
                    selectedDate = selectedDates.first()
                    isMultidaysBooking = false
                }
            }

            binding.etDate.setText(quickbookDeskViewModel.displayDate)

            // Builds fresh copies before setting enabled, so submitList gets new objects rather
            // than the ones the adapter already holds. The check still uses selectedDate even for
            // a multi-day selection.
            val list = profileReservationAdapter.currentList.map { it.copy() }.toMutableList().onEach {
                it.enabled = dateFormatter.run {
                    val date = quickbookDeskViewModel.profile.selectedDate.orEmpty()
                    val endDateInputFormat = it.customEndTime?.let { endTime -> SolrerioUtils.removeSeconds(endTime) }.orEmpty()

                    // Profiles whose end time has already passed on the selected date are disabled.
                    convertTimeToLocalDateTime(
                        date,
                        SolrerioDateFormat.DdSMmmmSyyyy,
                        endDateInputFormat,
                    )?.let { time -> !hasPassed(time) } ?: true
                }
            }

            profileReservationAdapter.submitList(list)
        }
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, dialog.tag)
    }
}
