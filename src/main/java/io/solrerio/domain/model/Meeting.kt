/*
 * Parcelable meeting record whose id, title and time strings are mutable and nullable.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Meeting(
    var id: Int? = null,
    var title: String? = null,
    var startTime: String? = null,
    var endTime: String? = null
) : Parcelable
