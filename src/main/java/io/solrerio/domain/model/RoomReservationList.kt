/*
 * Pairs a date string with its list of reservations, parcelable for Android components.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomReservationList(
    val date: String,
    val reservations: List<RoomReservation>
) : Parcelable
