/*
 * Builds the arguments for the action to the room-location screen. The reservation defaults to
 * null, so the directions can be made with no argument. Each read of arguments returns a new
 * Bundle with the reservation under "reservation".
 */
package io.solrerio.conferencingbooking.presentation.schedule

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

internal data class RoomLocationNavDirections(val reservation: RoomReservation? = null) : NavDirections {
    @IdRes override val actionId: Int = R.id.action_to_roomLocationFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is tried before Serializable. If RoomReservation implements neither, the
            // Bundle comes back empty and nothing is thrown.
            if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                result.putParcelable("reservation", this.reservation as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
                result.putSerializable("reservation", this.reservation as Serializable?)
            }
            return result
        }

    override fun toString(): String = "ActionToRoomLocationFragment(reservation=$reservation)"
}
