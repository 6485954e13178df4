/*
 * Wraps the single required navigation argument, a BookingTimeArgs, and moves it to and from a
 * Bundle or a SavedStateHandle under the key "bookingTime". The writers pick a storage path by
 * checking at run time whether BookingTimeArgs is Parcelable or Serializable, and throw
 * UnsupportedOperationException if it is neither. The readers throw IllegalArgumentException when
 * the key is missing or holds null, because this argument has no default value.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import java.io.Serializable

data class FindRoomFragmentArgs(
	val bookingTime: BookingTimeArgs
) : NavArgs {
	@Suppress("CanBeVal", "LocalVariableName")
	fun toBundle(): Bundle {
		val __result = Bundle()
		// Parcelable is tested first, so a type that implements both interfaces is stored as a
		// Parcelable.
		if (Parcelable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
			__result.putParcelable("bookingTime", this.bookingTime as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
			__result.putSerializable("bookingTime", this.bookingTime as Serializable)
		} else {
			throw UnsupportedOperationException(BookingTimeArgs::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		return __result
	}

	@Suppress("CanBeVal", "LocalVariableName")
	fun toSavedStateHandle(): SavedStateHandle {
		val __result = SavedStateHandle()
		if (Parcelable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
			__result.set("bookingTime", this.bookingTime as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
			__result.set("bookingTime", this.bookingTime as Serializable)
		} else {
			throw UnsupportedOperationException(BookingTimeArgs::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		return __result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): FindRoomFragmentArgs {
			// The class loader is set before reading so that the bundle can rebuild the
			// BookingTimeArgs object from its parcelled form.
			bundle.setClassLoader(FindRoomFragmentArgs::class.java.classLoader)
			val __bookingTime : BookingTimeArgs?
			if (bundle.containsKey("bookingTime")) {
				if (Parcelable::class.java.isAssignableFrom(BookingTimeArgs::class.java) ||
						Serializable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
					// bundle.get returns an untyped value. Casting it to the nullable type lets a
					// stored null reach the null check below, while a value of some other type
					// fails here with a ClassCastException.
					__bookingTime = bundle.get("bookingTime") as BookingTimeArgs?
				} else {
					throw UnsupportedOperationException(BookingTimeArgs::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				if (__bookingTime == null) {
					throw IllegalArgumentException("Argument \"bookingTime\" is marked as non-null but was passed a null value.")
				}
			} else {
				// Unlike the date argument of the reservation screen, a missing booking time is an
				// error rather than a default.
				throw IllegalArgumentException("Required argument \"bookingTime\" is missing and does not have an android:defaultValue")
			}
			return FindRoomFragmentArgs(__bookingTime)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FindRoomFragmentArgs {
			val __bookingTime : BookingTimeArgs?
			if (savedStateHandle.contains("bookingTime")) {
				if (Parcelable::class.java.isAssignableFrom(BookingTimeArgs::class.java) ||
						Serializable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
					__bookingTime = savedStateHandle["bookingTime"]
				} else {
					throw UnsupportedOperationException(BookingTimeArgs::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				// A present key holding null is rejected the same way as in fromBundle.
				if (__bookingTime == null) {
					throw IllegalArgumentException("Argument \"bookingTime\" is marked as non-null but was passed a null value")
				}
			} else {
				throw IllegalArgumentException("Required argument \"bookingTime\" is missing and does not have an android:defaultValue")
			}
			return FindRoomFragmentArgs(__bookingTime)
		}
	}
}
