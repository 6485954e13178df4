/*
 * Wraps one optional booking lead limit, counted in months, as a Parcelable value.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomReservationSetting(
    val maxBookLeadMonths: Int? = null
) : Parcelable
