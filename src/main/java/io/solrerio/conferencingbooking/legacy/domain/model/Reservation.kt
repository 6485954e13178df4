/*
 * Carries one booking of a room or desk, with attendees, creator, times and permission and status
 * flags, as a Parcelable value.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import io.solrerio.domain.model.User

import kotlinx.parcelize.Parcelize

/**
 * Only id is required; every other field defaults to null, and only startTime and endTime can be
 * reassigned.
 */
@Parcelize
data class Reservation(
    val id: Long,
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val space: Room? = null,
    val desk: Desk? = null,
    val attendee: List<Guest>? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    val creator: User? = null,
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
