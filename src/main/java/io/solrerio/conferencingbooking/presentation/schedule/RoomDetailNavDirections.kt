/*
 * Builds the navigation arguments for the action to the room-detail screen from a detail type and
 * an optional reservation. Each read of arguments creates a new Bundle with the keys "reservation"
 * and "roomDetailType". For each value, Parcelable is chosen before Serializable.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

internal data class RoomDetailNavDirections(
    val roomDetailType: RoomDetailType,
    val reservation: RoomReservation?
) : NavDirections {
    @IdRes
    override val actionId: Int = R.id.action_to_roomDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // A null reservation is still put under its key, as a null value. If RoomReservation
            // implements neither interface, the key is left out and nothing is thrown.
            if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                result.putParcelable("reservation", this.reservation as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                result.putSerializable("reservation", this.reservation as Serializable?)
            }
            // The detail type is handled differently from the reservation: if it is neither
            // Parcelable nor Serializable, every read of arguments throws
            // UnsupportedOperationException.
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

    override fun toString(): String =
        "ActionToRoomDetailFragment(roomDetailType=$roomDetailType, reservation=$reservation)"
}
