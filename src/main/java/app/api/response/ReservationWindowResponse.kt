/*
 * Gson model of a desk reservation window from the server.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * It holds the booking offset in hours and as a time, two time zones, current date-time strings,
 * the advance-booking day limit and the latest advance date; it returns date-times as raw strings
 * for callers to parse.
 */
data class ReservationWindowResponse(

    @SerializedName("bookingOffsetHours")
    val bookingOffsetHours: Int,

    @SerializedName("bookingOffsetTime")
    val bookingOffsetTime: String,

    @SerializedName("buildingTimeZone")
    val buildingTimeZone: String,

    @SerializedName("currentDateTimeBTZ")
    val currentDateTimeBTZ: String,

    @SerializedName("currentDateTimeSTZ")
    val currentDateTimeSTZ: String,

    @SerializedName("deskAdvanceBookingDays")
    val deskAdvanceBookingDays: Int,

    @SerializedName("maxAdvanceDateBTZ")
    val maxAdvanceDateBTZ: String,

    @SerializedName("systemTimeZone")
    val systemTimeZone: String
)
