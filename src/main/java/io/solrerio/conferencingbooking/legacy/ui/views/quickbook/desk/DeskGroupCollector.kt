/*
 * Handles the desk-group lookup result: a failure hides the toolbar loading indicator and logs the
 * error, while a success opens DeskBookingViewFragment. Before opening it, the success path moves
 * the reservation profile's start time forward if that time has already passed in the session time
 * zone. The chosen dates, the adjusted profile, the floor and the desk group are passed to the new
 * fragment as arguments. Empty results are ignored.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import java.util.Calendar
import java.util.TimeZone

class DeskGroupCollector<T>(
    private val fragment: DeskBookingFragment,
    private val profile: DeskReservationProfile,
    private val floor: Floor
) : FlowCollector<Resource<T>> {

    override suspend fun emit(value: Resource<T>) {
        if (value is Resource.Failure) {
            fragment.toolbarHost?.hideLoading()
            value.error?.let { AppLogger.e(it.message) }
        } else if (value is Resource.Success) {
            fragment.toolbarHost?.hideLoading()
            // Works on a copy, so the profile this collector was built with keeps its original
            // customStartTime.
            val bookingProfile = profile.copy()
            val nowCalendar = Calendar.getInstance(TimeZone.getTimeZone(fragment.sessions.timeZone))
            val nowTime = nowCalendar.clone() as Calendar
            val startCalendar = nowCalendar.clone() as Calendar
            // The day comes from the calendar view's selection; its hour and minute are replaced
            // just below.
            startCalendar.timeInMillis = fragment.vBinding.calviewDeskBooking.currentSelectedTime
            // customStartTime is read as "HH?MM", e.g. "09:30" gives hour 9 and minute 30; a null
            // time fails at the !!, and a short or non-numeric string throws.
            val startHour = bookingProfile.customStartTime?.substring(0, 2)?.toInt()
            startCalendar.set(Calendar.HOUR_OF_DAY, startHour!!)
            val startMinutes =
                bookingProfile.customStartTime?.substring(3, 5)?.toInt()
            startCalendar.set(Calendar.MINUTE, startMinutes!!)
            // A start time that has already passed is moved to five minutes from now
            if (startCalendar.timeInMillis <= nowTime.timeInMillis) {
                // Example: at 14:02 with a start of 14:00, customStartTime becomes 14:07 as
                // formatted by DateUtils.timeAsString.
                nowTime.add(Calendar.MINUTE, 5)
                bookingProfile.customStartTime =
                    DateUtils.timeAsString(nowTime)
            }

            val bundle = bundleOf(
                Pair("ext_time", fragment.vBinding.calviewDeskBooking.currentSelectedTime),
                Pair("ext_dates", fragment.vBinding.calviewDeskBooking.selectedDates.toLongArray()),
                Pair("ext_multi_days", fragment.multiDays),
                Pair("ext_dr_profile", bookingProfile),
                Pair("ext_floor", floor),
                Pair("ext_desk_group", value.data)
            )
            val supportFragmentManager = fragment.requireActivity().supportFragmentManager
            val deskBookingViewFragment = DeskBookingViewFragment()
            deskBookingViewFragment.arguments = bundle
            // The view is added rather than replaced, so it sits on top of what is already in
            // container_desk_booking.
            supportFragmentManager.commit {
                add(R.id.container_desk_booking, deskBookingViewFragment, null)
            }
        }
    }
}
