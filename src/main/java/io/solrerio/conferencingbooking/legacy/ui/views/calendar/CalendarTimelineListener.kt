/*
 * Turns user actions on the timeline into results for a CalendarFragment. A tapped slot is
 * reported as its reservation id. A drawn range becomes two Calendar values on the fragment's
 * current day. The range is rejected, with an alert, a cleared edit and any visible bottom sheet
 * dismissed, if it starts before now or lasts under 15 minutes. A valid range goes to the
 * fragment's calendarListener, and in bottom-sheet mode a CreateEventBottomSheet is opened and
 * stored in bottomSheetEvent so a later rejection can dismiss it.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar

import androidx.core.os.bundleOf
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.CreateEventBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser
import java.util.Calendar
import app.timeline.TimeRange
import app.timeline.TimelineUserListener

internal class CalendarTimelineListener(
    private val fragment: CalendarFragment
) : TimelineUserListener {

    override fun onSlotChanged(slot: TimeRange) {
        // slot.tag must be a Reservation; any other type throws ClassCastException.
        val reservation = slot.tag as Reservation
        // With no calendarListener set, the tap is silently ignored.
        fragment.calendarListener?.onReservationSelected(reservation.id)
    }

    override fun bindUser(user: TimelineViewUser) {
        val start = user?.dataEditEvent
        // Cloning keeps the fragment's selected date, and only hour and minute are replaced; a
        // missing start or end slot falls back to 00:00.
        val cal = fragment.currentCalendar?.clone() as Calendar
        cal.set(Calendar.HOUR_OF_DAY, start?.startSlot?.hour ?: 0)
        cal.set(Calendar.MINUTE, start?.startSlot?.minute ?: 0)
        val calTo = fragment.currentCalendar?.clone() as Calendar
        calTo.set(Calendar.HOUR_OF_DAY, start?.endSlot?.hour ?: 0)
        calTo.set(Calendar.MINUTE, start?.endSlot?.minute ?: 0)
        // Only the start is checked against the current time, so a range that starts in the past
        // is refused even if it ends in the future.
        if (cal.timeInMillis < System.currentTimeMillis()) {
            solrerioAlert(
                fragment.requireActivity(),
                null,
                fragment.getString(R.string.unable_create_past_event)
            ).show()
            fragment.binding.userTimeline.clearEditEvent()
            if (fragment.useBottomSheet) {
                if (fragment.bottomSheetEvent?.isVisible == true) {
                    fragment.bottomSheetEvent?.dismiss()
                }
            }

            return
        }

        // Both calendars come from the same clone source, so seconds and milliseconds cancel out
        // and the duration is a whole number of minutes; for example, 10:00 to 10:10 gives 600000
        // ms, which is 10 minutes and is rejected.
        val duration = calTo.timeInMillis - cal.timeInMillis
        val minutes = duration / 60000
        // An end at or before the start gives zero or a negative count and is refused here as
        // well; exactly 15 minutes passes.
        if (minutes < 15) {
            solrerioAlert(
                fragment.requireActivity(),
                null,
                fragment.getString(R.string.alert_duration_less)
            ).show()
            fragment.binding.userTimeline.clearEditEvent()
            if (fragment.useBottomSheet) {
                if (fragment.bottomSheetEvent?.isVisible == true) {
                    fragment.bottomSheetEvent?.dismiss()
                }
            }
            return
        }

        // The listener hears about the range in both modes, before any bottom sheet is shown.
        fragment.calendarListener?.onTimeRangeSelected(cal, calTo)
        if (fragment.useBottomSheet) {
            if (fragment.useBottomSheet) {
                val dialogBottom = CreateEventBottomSheet()
                dialogBottom.arguments = bundleOf(
                    "ext_time_from" to cal.timeInMillis,
                    "ext_time_to" to calTo.timeInMillis
                )
                // The sheet's selection callback is bound to this fragment and to the same two
                // calendars that were checked above.
                dialogBottom.onTimeSelected = CalendarBottomSheetAction(fragment, cal, calTo)
                fragment.bottomSheetEvent = dialogBottom
                dialogBottom.show(fragment.parentFragmentManager, fragment.bottomSheetEvent?.tag)
            }
        }
    }
}
