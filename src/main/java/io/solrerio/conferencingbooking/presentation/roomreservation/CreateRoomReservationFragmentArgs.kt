/*
 * Holds the two arguments for the reservation screen: an optional date string and a flag that
 * enables date selection. It copies them to and from a Bundle or a SavedStateHandle under the keys
 * "dateAsString" and "enableDateSelection". Each reader falls back to the constructor defaults,
 * null and true, when a key is absent. As a result, an instance written by toBundle and read back
 * by fromBundle equals the original.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CreateRoomReservationFragmentArgs(
	val dateAsString: String? = null,
	val enableDateSelection: Boolean = true
) : NavArgs {
	@Suppress("CanBeVal", "LocalVariableName")
	fun toBundle(): Bundle {
		val __result = Bundle()
		__result.putString("dateAsString", this.dateAsString)
		__result.putBoolean("enableDateSelection", this.enableDateSelection)
		return __result
	}

	@Suppress("CanBeVal", "LocalVariableName")
	fun toSavedStateHandle(): SavedStateHandle {
		val __result = SavedStateHandle()
		__result.set("dateAsString", this.dateAsString)
		__result.set("enableDateSelection", this.enableDateSelection)
		return __result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): CreateRoomReservationFragmentArgs {
			bundle.setClassLoader(CreateRoomReservationFragmentArgs::class.java.classLoader)
			val __dateAsString : String?
			if (bundle.containsKey("dateAsString")) {
				__dateAsString = bundle.getString("dateAsString")
			} else {
				__dateAsString = null
			}
			val __enableDateSelection : Boolean
			if (bundle.containsKey("enableDateSelection")) {
				__enableDateSelection = bundle.getBoolean("enableDateSelection")
			} else {
				// A missing key gives true, the same as the constructor default. A caller that
				// leaves the flag out therefore gets date selection enabled.
				__enableDateSelection = true
			}
			return CreateRoomReservationFragmentArgs(__dateAsString, __enableDateSelection)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
				CreateRoomReservationFragmentArgs {
			val __dateAsString : String?
			if (savedStateHandle.contains("dateAsString")) {
				__dateAsString = savedStateHandle["dateAsString"]
			} else {
				__dateAsString = null
			}
			// This is read as a nullable Boolean because a SavedStateHandle can hold null under a
			// key that is present. Such a null is rejected below, whereas a missing key yields the
			// default true.
			val __enableDateSelection : Boolean?
			if (savedStateHandle.contains("enableDateSelection")) {
				__enableDateSelection = savedStateHandle["enableDateSelection"]
				if (__enableDateSelection == null) {
					throw IllegalArgumentException("Argument \"enableDateSelection\" of type boolean does not support null values")
				}
			} else {
				__enableDateSelection = true
			}
			return CreateRoomReservationFragmentArgs(__dateAsString, __enableDateSelection)
		}
	}
}
