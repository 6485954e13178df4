/*
 * Holds one room reservation as a value that Android can pass between components as a Parcel. Only
 * title can be reassigned, and every field except id may be left at its default.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Parcelize generates the Parcel code from these properties. The times are stored both as Date and
 * as String, and nothing here ties the two together; a null Boolean flag means no value was given,
 * not false.
 */
@Parcelize
data class RoomReservation(
    val id: Long,
    var title: String? = null,
    val startTimeDate: Date? = null,
    val endTimeDate: Date? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val canEdit: Boolean? = null,
    val canDelete: Boolean? = null,
    val checkedIn: Boolean? = null,
    val checkinAvailable: Boolean? = null,
    val maxExtend: Int = 0,
    val numOfAttendee: Int = 0,
    val attendee: List<Guest>? = null,
    val source: String? = null,
    val creator: UserReservation? = null,
    val space: RoomInfo? = null,
    val status: ReservationStatus? = null,
    val linkedCalendar: LinkedCalendar? = null,
) : Parcelable
