/*
 * Routes the desk booking screen's two clicks: one hands the clicked view to the fragment, the
 * other settles a start time, checks it against the custom shift and swaps the next booking step
 * into the desk booking container. The fragment holds all the shared state. This listener reads
 * the fragment's binding, profile, group, floor and flags, and writes the shift times into the
 * profile before building the arguments.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.view.View

import androidx.core.os.bundleOf

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router.Path

import java.util.Calendar
import java.util.TimeZone

/**
 * Click listener of the desk booking screen. Action 0 forwards the click to the fragment, any other
 * action checks the selected time and opens the next booking step.
 *
 * @property fragment The calling desk booking fragment.
 * @property action Which click is handled.
 */
class DeskBookingClickListener(
    private val fragment: DeskBookingFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The view is force-unwrapped, so this path needs a non-null view; 0 and null are
                // passed as they stand.
                fragment.handleProfileClick(v!!, 0, null)
            }
            else -> {
                fragment.vBinding.run {
                    var activationTime = calviewDeskBooking.getSelectedTime()
                    if (activationTime == 0L) {
                        // No time selected yet: use the current time in the session's time zone
                        val calendar = Calendar.getInstance()
                        calendar.timeZone = TimeZone.getTimeZone(fragment.sessions.timeZone)
                        activationTime = calendar.timeInMillis
                        // The fallback time is written back to the calendar view before the shift
                        // check and the navigation below.
                        calviewDeskBooking.setSelectedTime(activationTime)
                    }
                    // Outside the shift, only the alert is shown: the profile is left unchanged
                    // and no fragment is opened.
                    if (!fragment.isWithinCustomShift()) {
                        fragment.showInvalidTimeAlert()
                    } else {

                        // Both times are copied only when a profile exists; that profile is then
                        // passed in the arguments of either next fragment.
                        fragment.drProfile?.let {
                            it.customStartTime = btvDeskBooking.timeFrom
                        }

                        fragment.drProfile?.let {
                            it.customEndTime = btvDeskBooking.timeTo
                        }


                        // A repeat booking with a known group skips group selection and opens the
                        // desk view directly, carrying the group, floor and origin.
                        if (fragment.bookAgain && fragment.deskGroup != null) {
                            val origin = Path.DESK_BOOKING_CUSTOM.value
                            val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                            // This branch sends currentSelectedTime from the calendar view, while
                            // the other branch sends activationTime.
                            val bundle = bundleOf(
                                "ext_origin" to origin,
                                "ext_desk_group" to fragment.deskGroup,
                                "ext_floor" to fragment.floor,
                                "ext_dr_profile" to fragment.drProfile,
                                "ext_time" to calviewDeskBooking.currentSelectedTime,
                                "ext_dates" to calviewDeskBooking.selectedDates.toLongArray(),
                                "ext_multi_days" to fragment.multiDays,
                                "ext_book_again" to fragment.bookAgain
                            )
                            // replace() drops whatever fragment holds the container, and without
                            // addToBackStack this step is not added to the back stack.
                            val nextFragment = DeskBookingViewFragment().apply { arguments = bundle }
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.container_desk_booking, nextFragment)
                                .commit()
                        } else {
                            val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                            val bundle = bundleOf(
                                "ext_time" to activationTime,
                                "ext_dates" to calviewDeskBooking.selectedDates.toLongArray(),
                                "ext_multi_days" to fragment.multiDays,
                                "ext_dr_profile" to fragment.drProfile
                            )
                            val nextFragment = DeskBookingGroupFragment().apply { arguments = bundle }
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.container_desk_booking, nextFragment)
                                .commit()
                        }
                    }
                }
            }
        }
    }
}
