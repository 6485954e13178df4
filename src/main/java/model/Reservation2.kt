package model

/**
 * A building's desk booking times as CustomBookingTimeView shows them ("HH:mm"): the morning
 * (first) and afternoon (second) shifts, the daily reservation period and the full day.
 */
data class Reservation2(
    val amStartTime: String,
    val amEndTime: String,
    val pmStartTime: String,
    val pmEndTime: String,
    val periodStartTime: String,
    val periodEndTime: String,
    val fullDayStartTime: String,
    val fullDayEndTime: String,
    val hasHalfDayShifts: Boolean,
)
