/*
 * Parcelable value pairing a type string with an end date, a count and a validity flag.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class EndBy(
    val type: String,
    val endDate: String,
    val times: Int,
    val typeValid: Boolean,
) : Parcelable
