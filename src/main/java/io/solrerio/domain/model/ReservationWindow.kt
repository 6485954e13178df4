/*
 * Parcelable value holding a booking offset, building time zone and advance-booking limits.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReservationWindow(
    val bookingOffsetHours: Int,
    val bookingOffsetTime: String,
    val buildingTimeZone: String,
    val deskAdvanceBookingDays: Int,
    val maxAdvanceDateBTZ: String,
) :
    Parcelable
