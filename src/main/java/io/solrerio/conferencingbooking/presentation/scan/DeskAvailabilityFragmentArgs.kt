/*
 * Carries a required Desk and DeskReservationSetting between screens by writing them into a Bundle
 * or SavedStateHandle under the keys "desk" and "deskSetting" and reading them back. For each
 * value, the writers check at runtime whether the class is Parcelable, then Serializable, and
 * throw UnsupportedOperationException if it is neither. The companion readers require each key to
 * be present and non-null, throwing IllegalArgumentException otherwise. Writers and readers must
 * use the same key strings, so toBundle pairs with fromBundle and toSavedStateHandle with
 * fromSavedStateHandle.
 */
package io.solrerio.conferencingbooking.presentation.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskReservationSetting
import java.io.Serializable

/**
 * Both properties are non-null, and the readers reject a missing or null entry for either one.
 */
data class DeskAvailabilityFragmentArgs(
  val desk: Desk,
  val deskSetting: DeskReservationSetting
) : NavArgs {
  /**
   * Each cast runs only after isAssignableFrom has confirmed that the class implements that
   * interface, so the suppressed warning never turns into a failed cast here.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a Desk that implements both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(Desk::class.java)) {
      result.putParcelable("desk", this.desk as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Desk::class.java)) {
      result.putSerializable("desk", this.desk as Serializable)
    } else {
      // This is reached only when Desk implements neither interface, and the partly filled Bundle
      // is discarded with the exception.
      throw UnsupportedOperationException(Desk::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The same Parcelable-then-Serializable order is applied to deskSetting under its own key.
    if (Parcelable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
      result.putParcelable("deskSetting", this.deskSetting as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
      result.putSerializable("deskSetting", this.deskSetting as Serializable)
    } else {
      throw UnsupportedOperationException(DeskReservationSetting::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * This mirrors toBundle but stores through set with the same keys, so fromSavedStateHandle can
   * read the result.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Desk::class.java)) {
      result.set("desk", this.desk as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Desk::class.java)) {
      result.set("desk", this.desk as Serializable)
    } else {
      throw UnsupportedOperationException(Desk::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
      result.set("deskSetting", this.deskSetting as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
      result.set("deskSetting", this.deskSetting as Serializable)
    } else {
      throw UnsupportedOperationException(DeskReservationSetting::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeskAvailabilityFragmentArgs {
      // The class loader is set on the Bundle so that Parcelable values of this module's classes
      // can be unmarshalled when get is called below.
      bundle.setClassLoader(DeskAvailabilityFragmentArgs::class.java.classLoader)
      val __desk : Desk?
      if (bundle.containsKey("desk")) {
        // Either interface is accepted on read, and the value is cast back to Desk, so a value of
        // another type stored under "desk" throws ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(Desk::class.java) ||
            Serializable::class.java.isAssignableFrom(Desk::class.java)) {
          __desk = bundle.get("desk") as Desk?
        } else {
          throw UnsupportedOperationException(Desk::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, separately from a missing key.
        // For example, putParcelable("desk", null) lands here, while an empty Bundle reaches the
        // missing-key error below.
        if (__desk == null) {
          throw IllegalArgumentException("Argument \"desk\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"desk\" is missing and does not have an android:defaultValue")
      }
      // deskSetting is read only after desk has succeeded, so when both keys are missing the error
      // names "desk".
      val __deskSetting : DeskReservationSetting?
      if (bundle.containsKey("deskSetting")) {
        if (Parcelable::class.java.isAssignableFrom(DeskReservationSetting::class.java) ||
            Serializable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
          __deskSetting = bundle.get("deskSetting") as DeskReservationSetting?
        } else {
          throw UnsupportedOperationException(DeskReservationSetting::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deskSetting == null) {
          throw IllegalArgumentException("Argument \"deskSetting\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deskSetting\" is missing and does not have an android:defaultValue")
      }
      return DeskAvailabilityFragmentArgs(__desk, __deskSetting)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeskAvailabilityFragmentArgs {
      val __desk : Desk?
      if (savedStateHandle.contains("desk")) {
        if (Parcelable::class.java.isAssignableFrom(Desk::class.java) ||
            Serializable::class.java.isAssignableFrom(Desk::class.java)) {
          __desk = savedStateHandle.get<Desk?>("desk")
        } else {
          throw UnsupportedOperationException(Desk::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same null-versus-missing split applies to the SavedStateHandle path, with its own
        // messages.
        if (__desk == null) {
          throw IllegalArgumentException("Argument \"desk\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"desk\" is missing and does not have an android:defaultValue")
      }
      val __deskSetting : DeskReservationSetting?
      if (savedStateHandle.contains("deskSetting")) {
        if (Parcelable::class.java.isAssignableFrom(DeskReservationSetting::class.java) ||
            Serializable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
          __deskSetting = savedStateHandle.get<DeskReservationSetting?>("deskSetting")
        } else {
          throw UnsupportedOperationException(DeskReservationSetting::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deskSetting == null) {
          throw IllegalArgumentException("Argument \"deskSetting\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deskSetting\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here, because every null path above has thrown.
      return DeskAvailabilityFragmentArgs(__desk, __deskSetting)
    }
  }
}
