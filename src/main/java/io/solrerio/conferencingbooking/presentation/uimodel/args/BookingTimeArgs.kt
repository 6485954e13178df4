/*
 * Carries a booking's title and time range, plus optional attendees and description, as one
 * Parcelable value that can be passed between screens.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.args

import android.os.Parcelable
import io.solrerio.domain.model.Participant
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class BookingTimeArgs(
    val hideEventTitle: Boolean,
    val eventTitle: String,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val attendee: List<Participant>? = null,
    val description: String? = null,
) : Parcelable
