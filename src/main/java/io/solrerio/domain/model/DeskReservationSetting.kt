/*
 * Holds desk reservation settings as an immutable Parcelable value and derives from it a display
 * end time and the booking lead limit.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeskReservationSetting(
    val dailyStartTime: String? = null,

    val dailyEndTime: String? = null,

    val findColleagueDesk: Boolean = false,

    val maxBookLeadDays: Int = 0,

    val restrictConsecutiveBookingWeekly: Boolean,

    val reservationWindow: ReservationWindow? = null,

    val reservationWindowOffsetHours: Int? = null,

    val hideCreator: Boolean = false,

    val fullDayStartTime: String? = null,
    val fullDayEndTime: String? = null,
    val shiftEnabled: Boolean = false,
    val firstShiftStartTime: String?,
    val firstShiftEndTime: String?,
    val secondShiftStartTime: String?,
    val secondShiftEndTime: String?,

    val welcomeMessage: String? = null
) : Parcelable {
    /**
     * Drops the last three characters, so "18:00:00" becomes "18:00"; a null end time shows "-".
     */
    fun displayDailyEndTime(): String {
        return dailyEndTime?.dropLast(3) ?: "-"
    }

    /**
     * Uses deskAdvanceBookingDays from reservationWindow when both are non-null; otherwise it
     * falls back to maxBookLeadDays, which defaults to 0.
     */
    fun geMaxBookingDays(): Int {
        return reservationWindow?.deskAdvanceBookingDays
            ?: maxBookLeadDays
    }
}
