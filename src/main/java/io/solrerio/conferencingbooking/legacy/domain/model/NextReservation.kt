/*
 * Describes an upcoming reservation with its creator and start and end time strings; every field
 * defaults to null, so any subset of fields may be present.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NextReservation(
    val id: Long? = null,
    val creator: ReservationCreatorLegacy? = null,
    val hideCreator: Boolean? = null,
    val name: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
): Parcelable
