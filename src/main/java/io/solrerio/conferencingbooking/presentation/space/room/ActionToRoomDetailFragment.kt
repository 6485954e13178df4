/*
 * Describes the navigation action to the room detail screen, bundling a RoomDetailType and an
 * optional RoomReservation with the action_to_roomDetailFragment id. Each read of arguments builds
 * a new Bundle, and equality and hashing use both values, with two null reservations counting as
 * equal.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

class ActionToRoomDetailFragment(
    val roomDetailType: RoomDetailType,
    val reservation: RoomReservation?,
) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                // The nullable cast lets a null reservation through, so the "reservation" key is
                // still written, with a null value. If RoomReservation is neither Parcelable nor
                // Serializable, this block writes nothing and nothing is thrown.
                result.putParcelable("reservation", this.reservation as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                result.putSerializable("reservation", this.reservation as Serializable?)
            }

            // Unlike the reservation block, this chain ends in a throw, so a RoomDetailType that
            // is neither Parcelable nor Serializable makes every read of arguments fail.
            if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
                result.putParcelable("roomDetailType", this.roomDetailType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
                result.putSerializable("roomDetailType", this.roomDetailType as Serializable)
            } else {
                throw UnsupportedOperationException(RoomDetailType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }

    override val actionId: Int = R.id.action_to_roomDetailFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActionToRoomDetailFragment

        if (roomDetailType != other.roomDetailType) return false
        if (reservation != other.reservation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = roomDetailType.hashCode()
        // A null reservation contributes 0, so a roomDetailType hash of 5 with no reservation
        // gives 31*5+0 = 155.
        result = 31 * result + (reservation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionToRoomDetailFragment(roomDetailType=$roomDetailType, reservation=$reservation)"
    }
}
