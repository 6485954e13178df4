/*
 * Parcelable from/to pair plus an optional TimeGroup; every field defaults to null, so a
 * no-argument TimeSlot() is valid.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeSlot(
    val from: String? = null,
    val to: String? = null,
    val timeGroup: TimeGroup? = null
) : Parcelable
