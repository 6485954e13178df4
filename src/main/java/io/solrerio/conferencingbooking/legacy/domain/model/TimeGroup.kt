/*
 * Parcelable pair of optional from/to strings, both defaulting to null.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeGroup(
    val from: String? = null,
    val to: String? = null
) : Parcelable
