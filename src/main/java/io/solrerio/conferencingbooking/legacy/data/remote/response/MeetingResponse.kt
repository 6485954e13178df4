/*
 * Holds a meeting's nullable id, title and time strings, parcelable for passing through Android
 * bundles.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MeetingResponse(
    var id: Int? = null,
    var title: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
): Parcelable
