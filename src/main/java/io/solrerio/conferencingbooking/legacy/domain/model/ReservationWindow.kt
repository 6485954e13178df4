package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Model class for reservation window data
 */
@Parcelize
data class ReservationWindow(
    val bookingOffsetHours: Long,
    val bookingOffsetTime: String,
    val buildingTimeZone: String,
    val currentDateTimeBTZ: String,
    val currentDateTimeSTZ: String,
    val deskAdvanceBookingDays: Int,
    val maxAdvanceDateBTZ: String,
    val systemTimeZone: String
) : Parcelable
