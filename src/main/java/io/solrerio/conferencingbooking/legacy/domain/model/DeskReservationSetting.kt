/*
 * Holds desk reservation settings as an immutable Parcelable value, with times kept as optional
 * strings and only the daily end time given a display form.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property to the parcel and reads it back.
 */
@Parcelize
data class DeskReservationSetting(
        val dailyStartTime: String? = null,
        val dailyEndTime: String? = null,
        val findColleagueDesk: Boolean,
        val maxBookLeadDays: Int,
        val reservationWindow: ReservationWindow? = null,
        val reservationWindowOffsetHours: Int,
        val hideCreator: Boolean,
        val fullDayStartTime: String? = null,
        val fullDayEndTime: String? = null,
        val shiftEnabled: Boolean,
        val firstShiftStartTime: String?,
        val firstShiftEndTime: String?,
        val secondShiftStartTime: String?,
        val secondShiftEndTime: String?,
        val welcomeMessage: String?
) : Parcelable {
        // Drops the last three characters of the end time; "-" when it is missing.
        fun displayDailyEndTime(): String {
                // For example, "18:00:00" gives "18:00", and a value shorter than three characters
                // gives an empty string.
                return if (dailyEndTime == null) "-" else dailyEndTime.dropLast(3)
        }
}
