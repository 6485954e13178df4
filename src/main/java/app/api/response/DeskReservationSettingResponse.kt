/*
 * Holds the desk reservation settings as Gson maps them from JSON. These include the booking lead
 * limit, a colleague-desk flag, and daily, full-day and two shift windows. It also has a weekly
 * consecutive-booking flag and a nested reservation window. Times stay as raw strings, and this
 * class does no parsing or range checks.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so there is no no-arg constructor, and Gson allocates
 * instances without running the constructor. The false and null defaults below therefore apply
 * only when Kotlin code builds the object. A missing key leaves the field null, or false or 0 for
 * the non-null Boolean and Int.
 */
data class DeskReservationSettingResponse(
    @SerializedName("findColleagueDesk")
    val findColleagueDesk: Boolean,
    @SerializedName("maxBookLeadDays")
    val maxBookLeadDays: Int,
    @SerializedName("shiftEnabled")
    val shiftEnabled: Boolean? = false,
    @SerializedName("dailyStartTime")
    val dailyStartTime: String?,
    @SerializedName("dailyEndTime")
    val dailyEndTime: String?,
    @SerializedName("fullDayStartTime")
    val fullDayStartTime: String? = null,
    @SerializedName("fullDayEndTime")
    val fullDayEndTime: String? = null,
    @SerializedName("firstShiftStartTime")
    val firstShiftStartTime: String?,
    @SerializedName("firstShiftEndTime")
    val firstShiftEndTime: String?,
    @SerializedName("secondShiftStartTime")
    val secondShiftStartTime: String?,
    @SerializedName("secondShiftEndTime")
    val secondShiftEndTime: String?,
    @SerializedName("restrictConsecutiveBookingWeekly")
    val restrictConsecutiveBookingWeekly: Boolean? = false,
    @SerializedName("reservationWindow")
    val reservationWindow: ReservationWindowResponse?

) {
    /**
     * Spells out every property in declaration order, including the nested reservation window
     * through its own toString.
     */
    override fun toString(): String {
        return "DeskReservationSettingResponse(findColleagueDesk=$findColleagueDesk, maxBookLeadDays=$maxBookLeadDays, shiftEnabled=$shiftEnabled, dailyStartTime=$dailyStartTime, dailyEndTime=$dailyEndTime, fullDayStartTime=$fullDayStartTime, fullDayEndTime=$fullDayEndTime, firstShiftStartTime=$firstShiftStartTime, firstShiftEndTime=$firstShiftEndTime, secondShiftStartTime=$secondShiftStartTime, secondShiftEndTime=$secondShiftEndTime, restrictConsecutiveBookingWeekly=$restrictConsecutiveBookingWeekly, reservationWindow=$reservationWindow)"
    }
}
