/*
 * Builds a date range from the calendar view in the session time zone and asks the view model to
 * load desk reservations for it.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import app.resources.DateUtils
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskReservationParam
import java.util.Calendar
import java.util.TimeZone

internal suspend fun DeskBookingFragment.fetchDeskReservations() {
    val timeZoneId = sessions.timeZone
    // A monthPosition of zero or below starts from the calendar's current time; otherwise the
    // range starts from its minimum time.
    val timeInMillis: Long = if (monthPosition <= 0) {
        vBinding.calviewDeskBooking.currentTime
    } else {
        vBinding.calviewDeskBooking.minTimeInMillis
    }

    val startDate =
        Calendar.getInstance()
            .apply {
                // The zone is set before the time, so midnight is taken in the session zone;
                // milliseconds are left as they were.
                timeZone = TimeZone.getTimeZone(timeZoneId)
                setTimeInMillis(timeInMillis)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
    val endDate = (startDate.clone() as Calendar).apply {
        timeZone = TimeZone.getTimeZone(timeZoneId)
        // Adds the number of days in the start's month, e.g. 10 April (30 days) ends on 10 May at
        // 23:59:59.
        add(Calendar.DAY_OF_MONTH, startDate.getActualMaximum(Calendar.DAY_OF_MONTH))
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
    }
    // Both ends are formatted with the session's time zone and locale.
    val reservationParam = DeskReservationParam(
        from = DateUtils.getParamDate(
            date = startDate.time,
            timezone = timeZoneId,
            locale = sessions.locale
        ),
        to = DateUtils.getParamDate(
            date = endDate.time,
            timezone = timeZoneId,
            locale = sessions.locale
        ),
    )
    viewModel.loadDeskReservations(reservationParam)
}
