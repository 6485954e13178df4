/*
 * Holds the room details, booking window and optional attendee data for a quick booking as one
 * Parcelable value.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.args

import android.os.Parcelable
import io.solrerio.domain.model.Participant
import kotlinx.parcelize.Parcelize

/**
 * Start and end times are nullable Strings here, unlike the LocalDateTime pair in BookingTimeArgs.
 */
@Parcelize
data class QuickBookArgs(
    val roomId: Long,
    val eventTitle: String? = null,
    val startTimeUtc: String? = null,
    val endTimeUtc: String? = null,
    val roomImgUrl: String,
    val roomName: String,
    val capacity: String,
    val location: String,
    val bookingTime: String,
    val amenities: List<String>,
    val notes: String,
    val attendee: List<Participant>? = null,
    val description: String? = null,
    val hideEventTitle: Boolean
) : Parcelable
