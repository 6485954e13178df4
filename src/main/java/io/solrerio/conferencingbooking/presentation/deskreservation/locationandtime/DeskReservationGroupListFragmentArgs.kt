/*
 * Carries one required navigation argument, location, between a Bundle or SavedStateHandle and a
 * typed object. toBundle and toSavedStateHandle write the value under the key "location", and
 * fromBundle and fromSavedStateHandle read it back from the same key, so that string must match in
 * all four. Each method checks at runtime whether DeskReservationArgs is Parcelable or
 * Serializable. When the value is missing or null, reading throws instead of using a default.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import io.solrerio.conferencingbooking.presentation.deskreservation.model.DeskReservationArgs

import java.io.Serializable

data class DeskReservationGroupListFragmentArgs(
    val location: DeskReservationArgs
) : NavArgs {
    /**
     * Parcelable is tested first, so a type that implements both is stored as Parcelable. A type
     * that implements neither throws UnsupportedOperationException.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
            result.putParcelable("location", this.location as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
            result.putSerializable("location", this.location as Serializable)
        } else {
            throw UnsupportedOperationException(DeskReservationArgs::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Same type checks and key as toBundle, but the value goes into a SavedStateHandle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
            result.set("location", this.location as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
            result.set("location", this.location as Serializable)
        } else {
            throw UnsupportedOperationException(DeskReservationArgs::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeskReservationGroupListFragmentArgs {
            // Sets the class loader before reading so the bundle can unmarshal the
            // DeskReservationArgs value.
            bundle.classLoader = DeskReservationGroupListFragmentArgs::class.java.classLoader
            val __location : DeskReservationArgs?
            if (bundle.containsKey("location")) {
                if (Parcelable::class.java.isAssignableFrom(DeskReservationArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
                    // Either interface allows the read, and the stored value is then cast directly
                    // to DeskReservationArgs.
                    __location = bundle.get("location") as DeskReservationArgs?
                } else {
                    throw UnsupportedOperationException(DeskReservationArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing one, because
                // location is non-null.
                if (__location == null) {
                    throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a bundle without the key cannot produce these
                // args.
                throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
            }
            return DeskReservationGroupListFragmentArgs(__location)
        }

        /**
         * Same contract as fromBundle, but reads from a SavedStateHandle, which needs no class
         * loader step.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeskReservationGroupListFragmentArgs {
            val __location : DeskReservationArgs?
            if (savedStateHandle.contains("location")) {
                if (Parcelable::class.java.isAssignableFrom(DeskReservationArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeskReservationArgs::class.java)) {
                    __location = savedStateHandle["location"]
                } else {
                    throw UnsupportedOperationException(DeskReservationArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__location == null) {
                    throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
            }
            return DeskReservationGroupListFragmentArgs(__location)
        }
    }
}
