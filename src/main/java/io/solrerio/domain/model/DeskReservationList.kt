/*
 * Groups the desk reservations for one date into a single Parcelable value.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeskReservationList(
    val date: String,
    val reservations: List<DeskReservation>
) :Parcelable
