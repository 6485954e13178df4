/*
 * This screen lets a user pick a building, floor and one or more dates for a desk reservation, and
 * shows the allowed booking times for that choice. Choices are written into the profile of the
 * activity-scoped QuickbookDeskViewModel, so other fragments of the same activity share them. The
 * fragment's own view model holds the chosen building and floor and loads desk groups. refresh
 * rebuilds the date text, booking times, editability, enabled states and labels from that state; a
 * saved date reruns the same steps except the two labels.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import ui.dialog.solrerioAlert
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import model.Reservation2
import io.solrerio.conferencingbooking.databinding.FragmentCustomLocationAndTimeBinding
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import clicklisteners.ClickDispatcher
import io.solrerio.conferencingbooking.presentation.deskreservation.QuickbookDeskViewModel
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationViewModel
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.customview.calendar.SolrerioCalendarDialog
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils as SolrerioUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import javax.inject.Inject

class CustomLocationAndTimeFragment :
    CustomLocationAndTimeBaseFragment(R.layout.fragment_custom_location_and_time), ToolbarBinder {

    private val toolBarDelegate = ToolBarEventDelegateImpl()
    /**
     * Scoped to this fragment, so the building and floor kept here go away with it, unlike the
     * profile on quickbookDeskViewModel.
     */
    internal val locationAndTimeViewModel: CustomLocationAndTimeViewModel by viewModels()
    private val chooseLocationViewModel: ChooseLocationViewModel by viewModels()
    /**
     * Scoped to the activity, so its profile outlives this fragment and carries the selections on
     * to the rest of the flow.
     */
    internal val quickbookDeskViewModel: QuickbookDeskViewModel by activityViewModels()
    internal val binding: FragmentCustomLocationAndTimeBinding by viewBinding(
        FragmentCustomLocationAndTimeBinding::bind,
    )

    /**
     * Must be injected before onViewCreated, because refresh calls it at once; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dateFormatter: DateTimeHelper

    /**
     * Read at Next: one group opens the desks directly, otherwise the group list comes first. It
     * stays false until desk groups load.
     */
    internal var hasSingleDeskGroup = false

    override fun bindToolbar(
        navController: NavController,
        toolbar: SolrerioToolbar,
        callback: ((Int) -> Unit)?,
    ) {
        toolBarDelegate.bindToolbar(navController, toolbar, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        bindToolbar(navController, binding.toolbar)
        // Runs before any listener is set, so the fields show what the shared profile already
        // holds when the view is created again.
        refresh()

        binding.etDate.setOnClickListener { showDatePickerDialog() }
        binding.tvSelectedLocation.setOnClickListener { showChooseLocationDialog() }
        binding.btnNext.setOnClickListener(ClickDispatcher(this, 24))

        // Both fetches report back asynchronously; desk group results arrive through the
        // deskGroupList observer below.
        locationAndTimeViewModel.fetchUserProfile()
        locationAndTimeViewModel.fetchDeskGroupList()
        observeData(locationAndTimeViewModel.deskGroupList) { state ->
            when (state) {
                is DeskGroupListState.OnSuccess -> {
                    // With exactly one group, its id goes straight into the shared profile, so
                    // Next needs no group choice from the user.
                    if (state.data.size == 1) {
                        hasSingleDeskGroup = true
                        state.data[0].id.also {
                            quickbookDeskViewModel.profile.selectedDeskGroupId = it
                        }
                    } else {
                        hasSingleDeskGroup = false
                    }
                }

                is DeskGroupListState.OnEmpty -> {
                }

                is DeskGroupListState.OnError -> solrerioAlert(
                    requireContext(),
                    title = "",
                    message = state.error,
                ).show()

                is DeskGroupListState.OnLoading -> {
                }
            }
        }
    }

    /**
     * The dialog opens on the current building and floor with its calendar turned off, so it only
     * picks a location.
     */
    private fun showChooseLocationDialog() {
        val selectedBuilding = locationAndTimeViewModel.building
        val selectedFloor = locationAndTimeViewModel.floor
        ChooseLocationDialog.Factory.newInstance(
            selectedBuilding,
            selectedFloor,
            isCalendarEnable = false,
        ).apply {
            // This label comes from chooseLocationViewModel, not from the callback arguments, but
            // refresh below overwrites it with the names of the building and floor stored here.
            onLocationSelected = { building, floor ->
                binding.tvSelectedLocation.text =
                    "${chooseLocationViewModel.preferredBuilding?.name}, ${chooseLocationViewModel.preferredFloor?.name}"
                locationAndTimeViewModel.building = building
                locationAndTimeViewModel.floor = floor
                quickbookDeskViewModel.profile.selectedBuildingId = building.id
                quickbookDeskViewModel.profile.selectedFloorId = floor.id
                refresh()
                locationAndTimeViewModel.fetchDeskGroupList()
            }
            show(this@CustomLocationAndTimeFragment.childFragmentManager, tag)
        }
    }

    private fun showDatePickerDialog() {
        val building = locationAndTimeViewModel.building
        val deskReservationSetting = building?.buildingConfiguration?.deskReservationSetting
        val consecutiveWeekly =
            deskReservationSetting?.restrictConsecutiveBookingWeekly.orFalse()
        // A reservation window, when present, decides the limit instead of the maximum lead days
        val reservationWindow = deskReservationSetting?.reservationWindow
        // For example, a window with deskAdvanceBookingDays 14 gives 14 even when maxBookLeadDays
        // is 30; with no setting at all the dialog gets null.
        val advanceBookingDays =
            if (reservationWindow != null) {
                reservationWindow.deskAdvanceBookingDays
            } else {
                deskReservationSetting?.maxBookLeadDays
            }
        val dialog = SolrerioCalendarDialog.newInstance(
            advanceBookingDays,
            consecutiveWeekly,
        ).apply {
            setOnSaveClickedListener {
                // Two or more dates make a multi-day booking and clear the single date; otherwise
                // the one date is kept and the list is cleared, so only one of the two fields is
                // set.
                if (it.size > 1) {
                    quickbookDeskViewModel.profile.selectedMultidates = it
                    quickbookDeskViewModel.profile.selectedDate = null
                    quickbookDeskViewModel.profile.isMultidaysBooking = true
                } else {
                    // Requires at least one date, because first() throws on an empty list.
                    quickbookDeskViewModel.profile.selectedDate = it.first()
                    quickbookDeskViewModel.profile.selectedMultidates = null
                    quickbookDeskViewModel.profile.isMultidaysBooking = false
                }
                // displayDate is read only after the profile changes so the text matches the new
                // choice; updateButtonsEnabled later reads this text, so it must come first.
                binding.etDate.setText(quickbookDeskViewModel.displayDate)
                updateBookingTimeView()
                updateTodayState()
                updateButtonsEnabled()
            }
        }
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Fills the booking time view from the building's shift, daily and full-day times, each passed
     * through removeSeconds; a missing setting gives empty strings and no half-day shifts.
     */
    private fun updateBookingTimeView() {
        val building = locationAndTimeViewModel.building
        val deskReservationSetting = building?.buildingConfiguration?.deskReservationSetting
        binding.vBookingTime.setReservation(
            Reservation2(
                amStartTime = deskReservationSetting?.firstShiftStartTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                amEndTime = deskReservationSetting?.firstShiftEndTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                pmStartTime = deskReservationSetting?.secondShiftStartTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                pmEndTime = deskReservationSetting?.secondShiftEndTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                periodStartTime = deskReservationSetting?.dailyStartTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                periodEndTime = deskReservationSetting?.dailyEndTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                fullDayStartTime = deskReservationSetting?.fullDayStartTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                fullDayEndTime = deskReservationSetting?.fullDayEndTime
                    ?.let { SolrerioUtils.removeSeconds(it) }.orEmpty(),
                hasHalfDayShifts = deskReservationSetting?.shiftEnabled.orFalse(),
            ),
        )

        // A multi-day booking asks whether any selected date is today; a single booking with no
        // date passes an empty string.
        val isToday = if (quickbookDeskViewModel.profile.isMultidaysBooking) {
            dateFormatter.containsTodayDate(quickbookDeskViewModel.profile.selectedMultidates)
        } else {
            dateFormatter.isDateToday(
                quickbookDeskViewModel.profile.selectedDate ?: "",
                SolrerioDateFormat.DdSMmmmSyyyy,
            )
        }
        // For today the start is based on the current local time, so times already past are not
        // offered; otherwise it is the daily start, with orMidnight used when none is set.
        binding.vBookingTime.setTimes(
            startTime =
                if (isToday) {
                    dateFormatter.getFormattedCurrentLocalTime(
                        5L,
                    )
                } else {
                    SolrerioUtils.orMidnight(deskReservationSetting?.dailyStartTime)
                },
            endTime = SolrerioUtils.orMidnight(deskReservationSetting?.dailyEndTime),
        )
    }

    /**
     * Only the first of several dates is checked here, so for dates [tomorrow, today] the times
     * above count as today while setEditable still gets false.
     */
    private fun updateTodayState() {
        val selectedDate =
            quickbookDeskViewModel.profile.run {
                if (quickbookDeskViewModel.profile.isMultidaysBooking) {
                    selectedMultidates?.first().orEmpty()
                } else {
                    selectedDate.orEmpty()
                }
            }
        // With no date selected an empty string is checked, and setEditable receives whatever
        // isDateToday returns for it.
        val isToday =
            dateFormatter.isDateToday(
                selectedDate,
                SolrerioDateFormat.DdSMmmmSyyyy,
            )
        binding.vBookingTime.setEditable(isToday)
    }

    private fun refresh() {
        locationAndTimeViewModel.sessions.user
        val building = locationAndTimeViewModel.building
        val deskReservationSetting = building?.buildingConfiguration?.deskReservationSetting
        binding.etDate.setText(quickbookDeskViewModel.displayDate)
        updateBookingTimeView()
        updateTodayState()
        updateButtonsEnabled()
        // A string template prints "null" for a missing building or floor name.
        binding.tvSelectedLocation.text =
            "${locationAndTimeViewModel.building?.name}, ${locationAndTimeViewModel.floor?.name}"
        // Shows the building's daily period, with orMidnight used for a missing start or end time.
        binding.tvReservationPeriod.text =
            String.format(
                "%s: %s - %s",
                getString(R.string.daily_reservation_period),
                SolrerioUtils.removeSeconds(SolrerioUtils.orMidnight(deskReservationSetting?.dailyStartTime)),
                SolrerioUtils.removeSeconds(SolrerioUtils.orMidnight(deskReservationSetting?.dailyEndTime)),
            )
    }

    private fun updateButtonsEnabled() {
        // The time fields follow the displayed date text, while Next follows the raw selectedDate,
        // so the two can differ.
        val isWithinBookingPeriod =
            dateFormatter.withinBookingPeriod(binding.etDate.text.toString())
        binding.vBookingTime.binding.tvStartTime.isEnabled = isWithinBookingPeriod
        binding.vBookingTime.binding.tvEndTime.isEnabled = isWithinBookingPeriod
        // In a multi-day booking selectedDate is null, and toString() passes the text "null" to
        // withinBookingPeriod.
        binding.btnNext.isEnabled =
            dateFormatter.withinBookingPeriod(
                quickbookDeskViewModel.profile.selectedDate.toString(),
            )
    }
}
