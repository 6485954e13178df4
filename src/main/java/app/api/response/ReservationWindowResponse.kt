package app.api.response

import m8.c_2

/**
 * Unlike its neighbours, every field here is non-null with no default, so all must be supplied.
 * Dates and times stay plain strings.
 */
data class ReservationWindowResponse(

    @c_2("bookingOffsetHours")
    val bookingOffsetHours: Int,

    @c_2("bookingOffsetTime")
    val bookingOffsetTime: String,

    @c_2("buildingTimeZone")
    val buildingTimeZone: String,

    @c_2("currentDateTimeBTZ")
    val currentDateTimeBTZ: String,

    @c_2("currentDateTimeSTZ")
    val currentDateTimeSTZ: String,

    @c_2("deskAdvanceBookingDays")
    val deskAdvanceBookingDays: Int,

    @c_2("maxAdvanceDateBTZ")
    val maxAdvanceDateBTZ: String,

    @c_2("systemTimeZone")
    val systemTimeZone: String
)
