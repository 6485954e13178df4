/*
 * Pairs a time slot with a list of rooms and a room count, which is its own field rather than the
 * list's size; parcelable.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import android.os.Parcelable
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.domain.model.TimeSlot
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResvRoomTimeResponse (
    val timeSlot: TimeSlot? = null,
    val availableRooms: List<Room>? = null,
    val numberOfRooms: Int? = null,
): Parcelable
