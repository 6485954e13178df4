/*
 * Wraps a RoomInfo in a navigation action with a fixed action id, so a NavController can open the
 * calendar room detail screen with the room stored under the "room" key.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.RoomInfo
import java.io.Serializable

data class CalendarRoomDetailDirections(
    val room: RoomInfo,
) : NavDirections {

    override val actionId: Int = R.id.action_to_calendarRoomDetailFragmegnt

    /**
     * The getter builds a new Bundle on every read, so each caller gets its own copy of the
     * arguments.
     */
    override val arguments: Bundle
        get() = Bundle().apply {
            when {
                // Parcelable is tested before Serializable, so a type that implements both is
                // stored as a parcelable.
                Parcelable::class.java.isAssignableFrom(RoomInfo::class.java) -> {
                    putParcelable("room", room as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(RoomInfo::class.java) -> {
                    putSerializable("room", room as Serializable)
                }
                else ->                 throw UnsupportedOperationException(
                    "${RoomInfo::class.java.name} must implement Parcelable or Serializable or must " +
                        "be an Enum."
                )
            }
        }

    override fun toString(): String = "ActionToCalendarRoomDetailFragmegnt(room=$room)"
}
