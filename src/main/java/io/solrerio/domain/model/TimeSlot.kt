/*
 * Holds optional start and end time strings, both defaulting to null.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeSlot(
    val startTime: String? = null,
    val endTime: String? = null
) : Parcelable
