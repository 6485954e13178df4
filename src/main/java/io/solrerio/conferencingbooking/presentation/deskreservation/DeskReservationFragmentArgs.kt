/*
 * Carries the optional origin string into the desk reservation screen and reads it back out,
 * through either a Bundle or a SavedStateHandle, always under the key "origin".
 */
package io.solrerio.conferencingbooking.presentation.deskreservation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeskReservationFragmentArgs(
  val origin: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("origin", this.origin)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("origin", this.origin)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeskReservationFragmentArgs {
      // Set so the Bundle can unparcel its contents with this app's class loader.
      bundle.setClassLoader(DeskReservationFragmentArgs::class.java.classLoader)
      val __origin : String?
      if (bundle.containsKey("origin")) {
        __origin = bundle.getString("origin")
      } else {
        __origin = null
      }
      return DeskReservationFragmentArgs(__origin)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeskReservationFragmentArgs {
      val __origin : String?
      if (savedStateHandle.contains("origin")) {
        __origin = savedStateHandle["origin"]
      } else {
        __origin = null
      }
      return DeskReservationFragmentArgs(__origin)
    }
  }
}
