/*
 * Holds the navigation to the room detail screen: the constructor keeps a required detail type and
 * an optional reservation, actionId names the navigation action, and each read of arguments builds
 * a new Bundle from both. equals, hashCode and toString use only these two values, so instances
 * with the same type and reservation count as the same directions.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

public class ActionToRoomDetailDirections(
  public val roomDetailType: RoomDetailType,
  public val reservation: RoomReservation?,
) : NavDirections {
  override val actionId: Int = R.id.action_to_roomDetailFragment

  override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // The checks test classes, not values, so the branch taken is fixed for RoomReservation, and
      // a null reservation is still stored under the "reservation" key. If RoomReservation is
      // neither Parcelable nor Serializable, the key is left out and no error is raised.
      if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
        result.putParcelable("reservation", this.reservation as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
        result.putSerializable("reservation", this.reservation as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
        result.putParcelable("roomDetailType", this.roomDetailType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
        result.putSerializable("roomDetailType", this.roomDetailType as Serializable)
      } else {
        // Unlike the reservation, the detail type is required, so a type that fits neither
        // interface fails when arguments is read, not when the object is built.
        throw UnsupportedOperationException(RoomDetailType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  override fun hashCode(): Int {
    var result = roomDetailType.hashCode()
    result = 31 * result + (reservation?.hashCode() ?: 0)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionToRoomDetailDirections) return false

    if (roomDetailType != other.roomDetailType) return false
    if (reservation != other.reservation) return false
    return true
  }

  override fun toString(): String {
    return "ActionToRoomDetailFragment(roomDetailType=$roomDetailType, reservation=$reservation)"
  }
}
