/*
 * Holds the one required RoomInfo argument for a room detail screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "room". Each direction checks at runtime whether the
 * RoomInfo class is Parcelable or Serializable, and stores or reads the value to match. The read
 * methods reject a missing key or a null value with IllegalArgumentException. If RoomInfo
 * implements neither interface, every method throws UnsupportedOperationException.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.domain.model.RoomInfo
import java.io.Serializable

data class CalendarRoomDetailFragmentArgs(
    val room: RoomInfo
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is always stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result.putParcelable(
                "room",
                this.room as Parcelable
            )
        } else if (Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result.putSerializable(
                "room",
                this.room as Serializable
            )
        } else {
            // The check looks at the class, not the instance, so whether this branch is reached
            // never changes from call to call.
            throw UnsupportedOperationException(RoomInfo::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Uses the same key and the same type order as toBundle, so fromSavedStateHandle reads
        // back what this method writes.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result.set(
                "room",
                this.room as Parcelable
            )
        } else if (Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
            result.set(
                "room",
                this.room as Serializable
            )
        } else {
            throw UnsupportedOperationException(RoomInfo::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): CalendarRoomDetailFragmentArgs {
            // Sets the class loader before any read so the bundle can rebuild the RoomInfo object
            // with this app's classes.
            bundle.classLoader = CalendarRoomDetailFragmentArgs::class.java.classLoader
            val __room : RoomInfo?
            if (bundle.containsKey("room")) {
                if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
                    // The explicit cast throws ClassCastException if the key holds a value of some
                    // other non-null type.
                    __room = bundle.get("room") as RoomInfo?
                } else {
                    throw UnsupportedOperationException(RoomInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected, because room is declared
                // non-null.
                if (__room == null) {
                    throw IllegalArgumentException("Argument \"room\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default, so a bundle without "room" cannot produce args at
                // all.
                throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            }
            return CalendarRoomDetailFragmentArgs(__room)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CalendarRoomDetailFragmentArgs {
            val __room : RoomInfo?
            if (savedStateHandle.contains("room")) {
                if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
                    // Unlike fromBundle, this sets no class loader and reads the value through the
                    // handle's generic get, with no explicit cast.
                    __room = savedStateHandle.get("room")
                } else {
                    throw UnsupportedOperationException(RoomInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__room == null) {
                    throw IllegalArgumentException("Argument \"room\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            }
            return CalendarRoomDetailFragmentArgs(__room)
        }
    }
}
