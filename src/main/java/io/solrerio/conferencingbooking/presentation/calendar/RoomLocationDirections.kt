/*
 * A navigation action to the room location screen that carries only an optional reservation, under
 * the "reservation" key.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

data class RoomLocationDirections(val reservation: RoomReservation? = null): NavDirections {

    override val actionId: Int = R.id.action_to_roomLocationFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // A null reservation is still stored as a null entry. If RoomReservation were neither
            // Parcelable nor Serializable, the bundle would stay empty rather than throw.
            if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                putParcelable("reservation", reservation as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                putSerializable("reservation", reservation as Serializable?)
            }
        }

    override fun toString(): String = "ActionToRoomLocationFragment(reservation=$reservation)"
}
