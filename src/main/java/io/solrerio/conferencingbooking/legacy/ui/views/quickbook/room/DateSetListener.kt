/*
 * Routes a date picked in a DatePickerDialog by methodId: with 0 it copies the date into both
 * calendars of a FindSpaceOtherActivity, and with any other value it passes the picked values to
 * notifyDateSet on a Function1 target.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room

import android.app.DatePickerDialog
import android.widget.DatePicker
import io.solrerio.core.extensions.notifyDateSet
import java.util.Calendar

class DateSetListener(private val target: Any, private val methodId: Int) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        when (methodId) {
            // Year, month and day go into both calendars while their hour and minute stay, so
            // start and end stay on the same day; only the date text is refreshed here.
            0 -> {
                val activity = target as FindSpaceOtherActivity
                activity.calendarFrom[Calendar.YEAR] = year
                activity.calendarFrom[Calendar.MONTH] = month
                activity.calendarFrom[Calendar.DAY_OF_MONTH] = dayOfMonth
                activity.calendarTo[Calendar.YEAR] = year
                activity.calendarTo[Calendar.MONTH] = month
                activity.calendarTo[Calendar.DAY_OF_MONTH] = dayOfMonth
                activity.updateDate()
            }
            else -> {
                (target as Function1<*, *>).notifyDateSet(view, year, month, dayOfMonth)
            }
        }
    }
}
