/*
 * Checks a time slot that the user drags out on the room timeline before it can be booked. When
 * the timeline reports an edited event, bindView puts the event's start and end slot times on the
 * day held by the fragment's calendar. A start in the past or a span under 15 minutes shows an
 * alert and clears the selection. Otherwise the select-time button is enabled.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import io.solrerio.conferencingbooking.databinding.FragmentEventCalendarBinding
import app.timeline.TimelineListener
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView
import ui.dialog.solrerioAlert
import java.util.Calendar

class CalendarEventEditListener(
    private val fragment: EventCalendarFragment,
    private val binding: FragmentEventCalendarBinding
) : TimelineListener {
    override fun bindView(view: TimelineView) {
        val data = view.dataEditEvent

        // Cloning leaves the fragment's calendar unchanged. Only the hour and minute are set, so
        // the day comes from the fragment's current date.
        val fromCal = fragment.mCalendar.clone() as Calendar
        fromCal[Calendar.HOUR_OF_DAY] = data!!.startSlot!!.hour
        fromCal[Calendar.MINUTE] = data.startSlot!!.minute

        val toCal = fragment.mCalendar.clone() as Calendar
        toCal[Calendar.HOUR_OF_DAY] = data.endSlot!!.hour
        toCal[Calendar.MINUTE] = data.endSlot!!.minute

        val from = fromCal.timeInMillis
        val nowTime = System.currentTimeMillis()

        if (from < nowTime) {
            val bookingDateAthleticView = solrerioAlert(
                fragment.requireContext(),
                "",
                fragment.getString(R.string.unable_create_past_event)
            )

            bookingDateAthleticView.show()
            binding.timelineViewEventCalendar.clearEditEvent()
            return
        }
        val to = toCal.timeInMillis

        // Integer division gives whole minutes: a 10:00 to 10:10 slot gives 600000 / 60000 = 10
        // and is rejected, while 10:00 to 10:15 gives 15 and passes.
        val minutes = (to - from) / (1000 * 60)

        // Bookings shorter than 15 minutes are rejected
        if (minutes < 15) {
            val bookingDatePopup = solrerioAlert(
                fragment.requireContext(),
                "",
                fragment.getString(R.string.alert_duration_less)
            )
            bookingDatePopup.show()
            binding.timelineViewEventCalendar.clearEditEvent()
            return
        } else {

            binding.btnEventCalendarSelectTime.isEnabled = true

            return
        }
    }

    override fun onReady() {
    }
}
