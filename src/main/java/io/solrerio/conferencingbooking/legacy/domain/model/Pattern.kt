/*
 * Parcelable pattern settings with no defaults, so every field, including the EndBy value, must be
 * supplied.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Pattern(
    val type: String,
    val interval: Int,
    val daysOfWeek: List<String>,
    val dayOfMonth: Int,
    val month: Int,
    val weekIndex: Int,
    val endBy: EndBy,
    val typeValid: Boolean,
) : Parcelable
