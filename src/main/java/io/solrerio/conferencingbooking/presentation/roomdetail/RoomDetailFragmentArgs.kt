/*
 * Carries the room detail screen's navigation arguments: a required RoomDetailType and an optional
 * RoomReservation. It converts them to and from a Bundle or a SavedStateHandle under the keys
 * "reservation" and "roomDetailType". Each conversion picks how to store a value by checking at
 * run time whether its class implements Parcelable or Serializable, and an enum passes the
 * Serializable check. The from methods give null for an absent reservation but throw
 * IllegalArgumentException when roomDetailType is absent or null.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

data class RoomDetailFragmentArgs(
  val roomDetailType: RoomDetailType,
  val reservation: RoomReservation? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class implementing both interfaces is stored with
    // putParcelable. If RoomReservation implements neither, no key is written, and fromBundle
    // later reads the reservation as null.
    if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.putParcelable("reservation", this.reservation)
    } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.putSerializable("reservation", this.reservation as Serializable?)
    }
    if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
      result.putParcelable("roomDetailType", this.roomDetailType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
      result.putSerializable("roomDetailType", this.roomDetailType as Serializable)
    } else {
      // The required type cannot simply be left out. An unsupported class fails here instead of
      // producing a bundle that fromBundle would reject.
      throw UnsupportedOperationException(RoomDetailType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Same keys and the same order of checks as toBundle, but the values go into a new
   * SavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.set("reservation", this.reservation)
    } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.set("reservation", this.reservation as Serializable?)
    }
    if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
      result.set("roomDetailType", this.roomDetailType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
      result.set("roomDetailType", this.roomDetailType as Serializable)
    } else {
      throw UnsupportedOperationException(RoomDetailType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RoomDetailFragmentArgs {
      // Without the class's own loader, unparceling app-defined Parcelable values from a bundle
      // restored by the system can fail to find their classes. This call changes the passed bundle
      // in place.
      bundle.setClassLoader(RoomDetailFragmentArgs::class.java.getClassLoader())
      val __reservation : RoomReservation?
      if (bundle.containsKey("reservation")) {
        if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
          __reservation = bundle.get("reservation") as RoomReservation?
        } else {
          throw UnsupportedOperationException(RoomReservation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __reservation = null
      }
      // A missing key and a key present with a null value are two separate failures. Both end in
      // IllegalArgumentException, each with its own message.
      if (!bundle.containsKey("roomDetailType")) {
        throw IllegalArgumentException("Required argument \"roomDetailType\" is missing and does not have an android:defaultValue")
      }
      val __roomDetailType : RoomDetailType?
      if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java) ||
          Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
        __roomDetailType = bundle.get("roomDetailType") as RoomDetailType?
      } else {
        throw UnsupportedOperationException(RoomDetailType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (__roomDetailType == null) {
        throw IllegalArgumentException("Argument \"roomDetailType\" is marked as non-null but was passed a null value.")
      }
      return RoomDetailFragmentArgs(__roomDetailType, __reservation)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RoomDetailFragmentArgs {
      // Same rules as fromBundle, without a class loader step. A key explicitly set to null counts
      // as present, so the reservation comes back null and a null roomDetailType fails the null
      // check.
      val __reservation : RoomReservation?
      if (savedStateHandle.contains("reservation")) {
        if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java) ||
            Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
          __reservation = savedStateHandle.get<RoomReservation?>("reservation")
        } else {
          throw UnsupportedOperationException(RoomReservation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __reservation = null
      }
      if (!savedStateHandle.contains("roomDetailType")) {
        throw IllegalArgumentException("Required argument \"roomDetailType\" is missing and does not have an android:defaultValue")
      }
      val __roomDetailType : RoomDetailType?
      if (Parcelable::class.java.isAssignableFrom(RoomDetailType::class.java) ||
          Serializable::class.java.isAssignableFrom(RoomDetailType::class.java)) {
        __roomDetailType = savedStateHandle.get<RoomDetailType?>("roomDetailType")
      } else {
        throw UnsupportedOperationException(RoomDetailType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (__roomDetailType == null) {
        throw IllegalArgumentException("Argument \"roomDetailType\" is marked as non-null but was passed a null value")
      }
      return RoomDetailFragmentArgs(__roomDetailType, __reservation)
    }
  }
}
