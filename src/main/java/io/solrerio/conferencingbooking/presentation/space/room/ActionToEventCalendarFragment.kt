/*
 * Describes the navigation action to the event calendar screen, pairing a RoomDetailType and a
 * RoomInfo with the action_to_eventCalendarFragment id. The navigation component reads arguments
 * to get a Bundle holding them under "roomDetailType" and "room". equals, hashCode and toString
 * depend only on those two values, so instances with equal arguments compare and hash alike.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.RoomInfo
import java.io.Serializable

class ActionToEventCalendarFragment(
    val roomDetailType: RoomDetailType,
    val room: RoomInfo,
) : NavDirections {
    override val arguments: Bundle
        get() {
            // A fresh Bundle is built on every read of arguments, so changes made to a returned
            // Bundle are not seen by the next read.
            val result = Bundle()
            // The test is on the declared class, not the runtime object, and Parcelable wins when
            // a type is both. A type that is neither makes every read of arguments throw.
            if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
                result.putParcelable("roomDetailType", this.roomDetailType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
                result.putSerializable("roomDetailType", this.roomDetailType as Serializable)
            } else {
                throw UnsupportedOperationException(RoomDetailType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java)) {
                result.putParcelable("room", this.room as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
                result.putSerializable("room", this.room as Serializable)
            } else {
                throw UnsupportedOperationException(RoomInfo::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }

    override val actionId: Int = R.id.action_to_eventCalendarFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActionToEventCalendarFragment

        if (roomDetailType != other.roomDetailType) return false
        if (room != other.room) return false

        return true
    }

    override fun hashCode(): Int {
        var result = roomDetailType.hashCode()
        // Combines the two hashes as 31*a+b, so hashes 2 and 5 give 31*2+5 = 67.
        result = 31 * result + room.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionToEventCalendarFragment(roomDetailType=$roomDetailType, room=$room)"
    }
}
