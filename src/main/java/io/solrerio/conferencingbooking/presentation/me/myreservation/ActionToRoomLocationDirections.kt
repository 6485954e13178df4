/*
 * Holds the navigation to the room location screen with one optional reservation that defaults to
 * null, and builds a new Bundle on each read of arguments in the same way as the room detail
 * directions do for their reservation.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

public class ActionToRoomLocationDirections(
  public val reservation: RoomReservation? = null,
) : NavDirections {
  override val actionId: Int = R.id.action_to_roomLocationFragment

  override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // A null reservation is still put under "reservation"; when RoomReservation fits neither
      // interface, the Bundle comes back empty.
      if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
        result.putParcelable("reservation", this.reservation as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
        result.putSerializable("reservation", this.reservation as Serializable?)
      }
      return result
    }

  override fun hashCode(): Int {
    // With no reservation the hash is 0, which agrees with equals treating two null reservations
    // as equal.
    var result = reservation?.hashCode() ?: 0
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionToRoomLocationDirections) return false

    if (reservation != other.reservation) return false
    return true
  }

  override fun toString(): String {
    return "ActionToRoomLocationFragment(reservation=$reservation)"
  }
}
