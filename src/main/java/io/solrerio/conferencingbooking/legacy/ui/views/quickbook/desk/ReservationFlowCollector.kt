/*
 * Turns each emitted desk reservation resource into day markings on the booking fragment's
 * calendar. On success it clears the fragment's per-date reservations and parses each non-ended
 * reservation's start and end as UTC timestamps. Each parsed time goes through
 * fragment.startOfDayMillis with one shared calendar, and the reservation is registered under the
 * resulting day. The deduplicated, sorted day list is then assigned to the calendar view. Empty,
 * loading and failure states only call the toolbar host.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.FlowCollector

class ReservationFlowCollector(private val fragment: DeskBookingFragment) :
    FlowCollector<Resource<*>?> {
    override suspend fun emit(value: Resource<*>?) {
        // A null value is not Resource.Empty and matches no branch below, so it does nothing.
        value.let { resource ->
            if (resource is Resource.Empty) {
                // Returns early, so reservationsByDate and the calendar's list keep their previous
                // contents.
                fragment.toolbarHost?.hideKeyboard()
                return
            }
            when (resource) {
                is Resource.Success<*> -> {
                    fragment.toolbarHost?.hideLoading()
                    // Cleared before rebuilding so that days from an earlier emission do not
                    // linger; this happens even when data is null, in which case the calendar list
                    // is left unchanged.
                    fragment.reservationsByDate.clear()
                    @Suppress("UNCHECKED_CAST")
                    val reservations = resource.data as List<Reservation>?
                    if (reservations != null) {
                        val timeZone = fragment.sessions.timeZone
                        // Gets one entry per parsed start or end, so duplicates are expected until
                        // distinct() below.
                        val reservationDates: MutableList<Long> = mutableListOf<Long>()
                        // Reused for every startOfDayMillis call and set to the calendar view's
                        // time zone.
                        val reservationDate = Calendar.getInstance()
                        reservationDate.timeZone =
                            TimeZone.getTimeZone(fragment.vBinding.calviewDeskBooking.timeZone)
                        for (reservation in reservations) {
                            // Ended reservations are not marked on the calendar
                            if (reservation.status.orEmpty() == "ENDED") continue
                            reservation.startTime?.let {
                                SimpleDateFormat(
                                    "yyyy-MM-dd\'T\'HH:mm:ss",
                                    Locale(timeZone)
                                ).run {
                                    // The pattern carries no zone, so the text is read as UTC
                                    // whatever the device zone is.
                                    this.timeZone = TimeZone.getTimeZone("UTC")
                                    val utcDate = try {
                                        parse(it)
                                    } catch (e: ParseException) {
                                        // An unparseable start is skipped silently and the
                                        // reservation is not registered for it.
                                        null
                                    }
                                    utcDate?.let {
                                        fragment.startOfDayMillis(reservationDate, it)
                                            .let {
                                                reservationDates.add(
                                                    it
                                                ).run {
                                                    // add's Boolean is ignored; it here is the day
                                                    // value, so a reservation that starts and ends on
                                                    // the same day reaches addReservation twice with
                                                    // that day.
                                                    fragment.addReservation(it, reservation)
                                                }
                                            }
                                    }
                                }
                            }
                            // Only the end day is added here; days between start and end are never
                            // marked.
                            reservation.endTime?.let {
                                SimpleDateFormat(
                                    "yyyy-MM-dd\'T\'HH:mm:ss",
                                    Locale(timeZone)
                                ).run {
                                    this.timeZone = TimeZone.getTimeZone("UTC")
                                    val utcDate = try {
                                        parse(it)
                                    } catch (e: ParseException) {
                                        null
                                    }
                                    utcDate?.let {
                                        fragment.startOfDayMillis(reservationDate, it)
                                            .let {
                                                reservationDates.add(
                                                    it
                                                ).run {
                                                    fragment.addReservation(it, reservation)
                                                }
                                            }
                                    }
                                }
                            }
                        }
                        // For example, [day2, day1, day2] becomes [day1, day2].
                        val reservationBookedList =
                            reservationDates.distinct().sorted()
                        fragment.vBinding.calviewDeskBooking.reservationList = reservationBookedList
                    }
                }

                is Resource.Loading -> {
                    // Loading and Failure both only hide the loading indicator; no error is shown
                    // from here.
                    fragment.toolbarHost?.hideLoading()
                }

                is Resource.Failure -> {
                    fragment.toolbarHost?.hideLoading()
                }

                else -> {}
            }
        }
    }
}
