/*
 * Holds the room location screen's optional RoomReservation argument and moves it in and out of a
 * Bundle or a SavedStateHandle under the key "reservation". Storage is chosen at run time:
 * Parcelable if RoomReservation implements it, otherwise Serializable. If it implements neither,
 * the to methods write nothing, and the from methods, finding no key, return args with a null
 * reservation. Reading throws UnsupportedOperationException only when the key exists but the class
 * is neither.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.domain.model.RoomReservation
import java.io.Serializable

data class RoomLocationFragmentArgs(
  val reservation: RoomReservation? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.putParcelable("reservation", this.reservation)
    } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.putSerializable("reservation", this.reservation as Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.set("reservation", this.reservation)
    } else if (Serializable::class.java.isAssignableFrom(RoomReservation::class.java)) {
      result.set("reservation", this.reservation as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RoomLocationFragmentArgs {
      // The class loader is set before any get so that a parcelled RoomReservation can be
      // unmarshalled. This call changes the passed bundle in place.
      bundle.setClassLoader(RoomLocationFragmentArgs::class.java.getClassLoader())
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
      return RoomLocationFragmentArgs(__reservation)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RoomLocationFragmentArgs {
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
      return RoomLocationFragmentArgs(__reservation)
    }
  }
}
