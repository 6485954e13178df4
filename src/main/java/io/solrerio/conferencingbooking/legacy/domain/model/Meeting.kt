/*
 * Parcelable meeting whose id, title, start time and end time are all nullable and mutable, with
 * times kept as strings.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Meeting(
    var id: Int? = null,
    var title: String? = null,
    var startTime: String? = null,
    var endTime: String? = null
) : Parcelable
