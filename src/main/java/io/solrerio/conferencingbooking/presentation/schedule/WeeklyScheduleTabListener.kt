/*
 * Applies a slot chosen in the weekly tab view to the schedule. It stores the tab and the week
 * start, resets the view model's range and reloads, then updates the date title and the desk
 * booking button.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import io.solrerio.conferencingbooking.customview.SlotSelectionListener
import io.solrerio.conferencingbooking.utils.extension.orFalse
import java.time.LocalDateTime

class WeeklyScheduleTabListener(private val fragment: ScheduleFragment) : SlotSelectionListener {
    override fun onSlotChosen(
        tabIndex: Int,
        startTimeUtc: String,
        endTimeUtc: String,
        selectedDate: LocalDateTime,
        selectedStartDateOfWeek: LocalDateTime,
    ) {
        fragment.selectedTabIndex = tabIndex
        fragment.viewModel.selectedDateTime = selectedStartDateOfWeek
        // The count reset, range and date are all assigned before loadScheduleData is called.
        fragment.viewModel.run {
            roomReservationCount = 0
            startDateUtc = startTimeUtc
            endDateUtc = endTimeUtc
            currentDateTime = selectedDate
            loadScheduleData()
        }
        val isDeskReservationConfigEnabled = fragment.viewModel.preferences.user?.isDeskReservationConfigEnabled().orFalse()
        fragment.binding.tvCurrentDate.text = fragment.getDateTitle()
        // Enabled only when desk reservation config is on (false when there is no user) and the
        // first value of getDayBookingInfo for the selected date is false.
        fragment.binding.btnDeskBooking.isEnabled = isDeskReservationConfigEnabled && !fragment.viewModel.getDayBookingInfo(selectedDate).first
    }
}
