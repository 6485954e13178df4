/*
 * Pairs a creator id with a name as a Parcelable value.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReservationCreatorLegacy(
    val id: Long,
    val name: String
) : Parcelable
