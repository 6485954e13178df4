/*
 * Describes the navigation action to the space room detail screen, carrying a RoomInfo under
 * "room" and a ReservationSource under "source" with the action_to_spaceRoomDetailFragment id.
 * Both values are required: a type that is neither Parcelable nor Serializable makes reading
 * arguments throw. Equality and hashing are built from the pair.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.enumType.ReservationSource
import io.solrerio.domain.model.RoomInfo
import java.io.Serializable

class ActionToSpaceRoomDetailFragment(
    val room: RoomInfo,
    val source: ReservationSource) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java)) {
                result.putParcelable("room", this.room as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
                result.putSerializable("room", this.room as Serializable)
            } else {
                throw UnsupportedOperationException(RoomInfo::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            // A Kotlin enum extends java.lang.Enum, which is Serializable, so if ReservationSource
            // is an enum that does not implement Parcelable, it takes the Serializable branch and
            // never reaches the throw.
            if (Parcelable::class.java.isAssignableFrom(ReservationSource::class.java)) {
                result.putParcelable("source", this.source as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ReservationSource::class.java)) {
                result.putSerializable("source", this.source as Serializable)
            } else {
                throw UnsupportedOperationException(ReservationSource::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }

    override val actionId: Int = R.id.action_to_spaceRoomDetailFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActionToSpaceRoomDetailFragment

        if (room != other.room) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        // room is folded in first, so hashes 3 and 4 give 31*3+4 = 97.
        var result = room.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionToSpaceRoomDetailFragment(room=$room, source=$source)"
    }
}
