/*
 * Builds the navigation action to the room detail screen. It carries a required RoomDetailType
 * under "roomDetailType" and an optional RoomReservation under "reservation".
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

data class RoomDetailDirections(
    val roomDetailType: RoomDetailType,
    val reservation: RoomReservation? = null
) : NavDirections {

    override val actionId: Int = R.id.action_to_roomDetailFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // A null reservation is still written as a null entry, so the key is present whenever
            // RoomReservation is Parcelable or Serializable. If it is neither, the key is left out
            // and nothing is thrown.
            if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                putParcelable("reservation", reservation as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                putSerializable("reservation", reservation as Serializable?)
            }
            when {
                // roomDetailType follows the same Parcelable-first order. Unlike the reservation,
                // a type that is neither Parcelable nor Serializable makes reading arguments throw
                // UnsupportedOperationException.
                Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java) -> {
                    putParcelable("roomDetailType", roomDetailType as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(RoomDetailType::class.java) -> {
                    putSerializable("roomDetailType", roomDetailType as Serializable)
                }
                else ->                 throw UnsupportedOperationException(
                    "${RoomDetailType::class.java.name} must implement Parcelable or Serializable or must be an" +
                        " Enum."
                )
            }
        }

    override fun toString(): String =
        "ActionToRoomDetailFragment(roomDetailType=$roomDetailType, reservation=$reservation)"
}
