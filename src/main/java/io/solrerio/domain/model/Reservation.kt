/*
 * Describes one booking, with optional space, desk, attendees, creator and times; only id is
 * required, and every other field defaults to null.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties; startTime and endTime are
 * var, so only they can change after construction.
 */
@Parcelize
data class Reservation(
    val id: Long,
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val space: Room? = null,
    val desk: Desk? = null,
    val attendee: List<Participant>? = null,
    val creator: ReservationCreator? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    val canEdit: Boolean? = null,
    val canDelete: Boolean? = null,
    val checkedIn: Boolean? = null,
    val checkinAvailable: Boolean? = null,
    val eventStatus: String? = null,
    val status: String? = null,
    val maxExtend: Int? = null,
    val source: String? = null,
    val hideCreator: Boolean? = null
) : Parcelable
