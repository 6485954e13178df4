/*
 * Holds an optional maximum booking lead in months, null by default.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomReservationSetting(
    val maxBookLeadMonths: Int? = null
) : Parcelable
