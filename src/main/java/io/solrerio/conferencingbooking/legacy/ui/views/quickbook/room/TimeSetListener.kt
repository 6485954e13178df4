/*
 * Validates a time picked in FindSpaceOtherActivity and applies it to the start or end calendar
 * according to the ViewMode given at construction. A new start must not lie in the past and resets
 * the end to thirty minutes later, while a new end must come after the start. A rejected pick
 * shows an invalid-time alert and leaves both calendars unchanged.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room

import android.app.TimePickerDialog
import android.widget.TimePicker
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceOtherActivity.ViewMode
import java.util.Calendar
import java.util.TimeZone

class TimeSetListener(private val viewMode: ViewMode, private val activity: FindSpaceOtherActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minute: Int) {
        if (viewMode == ViewMode.TIME_FROM) {
            // The candidate is built on a clone so a rejected pick never alters calendarFrom; it
            // keeps the chosen date plus the old seconds and millis.
            val newFromDate = (activity.calendarFrom.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }
            val selectedFrom = newFromDate.timeInMillis
            // timeInMillis is the same instant in any zone, so this is the current moment
            // whichever zone is passed.
            val now = Calendar.getInstance(TimeZone.getTimeZone(activity.sessions.timeZone)).timeInMillis
            // A start equal to now is accepted; at 10:03, picking 10:00 on today's date is
            // rejected, while 10:00 on a later date chosen in the date dialog is kept.
            if (selectedFrom < now) {
                solrerioAlert(activity, null, activity.getString(R.string.invalid_time)).show()
            } else {
                activity.calendarFrom[Calendar.HOUR_OF_DAY] = hourOfDay
                activity.calendarFrom[Calendar.MINUTE] = minute

                // move the end time to 30 minutes after the new start time
                activity.calendarTo = activity.calendarFrom.clone() as Calendar
                activity.calendarTo.add(Calendar.MINUTE, 30)
                activity.calendarTo = activity.calendarFrom.clone() as Calendar
                activity.calendarTo.add(Calendar.MINUTE, 30)
                activity.updateTimeTexts()
            }
        } else if (viewMode == ViewMode.TIME_TO) {
            val newToDate = (activity.calendarTo.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }
            val selectedTo = newToDate.timeInMillis
            val selectedFrom = activity.calendarFrom.timeInMillis
            // The end keeps calendarTo's current date, so an earlier clock time does not wrap
            // forward: with both on the same day and the start at 10:00, an end of 10:00 or 09:30
            // is rejected.
            if (selectedTo <= selectedFrom) {
                solrerioAlert(activity, null, activity.getString(R.string.invalid_time)).show()
            } else {
                activity.calendarTo[Calendar.HOUR_OF_DAY] = hourOfDay
                activity.calendarTo[Calendar.MINUTE] = minute
                activity.updateTimeTexts()
            }
        }
    }
}
