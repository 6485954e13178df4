/*
 * Holds the one required desk argument and converts it to and from a Bundle or a SavedStateHandle,
 * always under the key "desk". The writers pick Parcelable before Serializable by checking the
 * Desk class at runtime. The readers accept either form and then reject a missing key or a null
 * value with IllegalArgumentException. If Desk implements neither interface, every one of the four
 * methods throws UnsupportedOperationException.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import io.solrerio.domain.model.Desk
import java.io.Serializable
import androidx.lifecycle.SavedStateHandle

data class DeskLocationFragmentArgs(
    val desk: Desk
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The choice depends on the Desk class, not on the instance. If Desk implements both
        // interfaces, it is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Desk::class.java)) {
            result.putParcelable("desk", this.desk as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Desk::class.java)) {
            result.putSerializable("desk", this.desk as Serializable)
        } else {
            throw UnsupportedOperationException(Desk::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * This uses the same key as toBundle, so fromSavedStateHandle and fromBundle find the desk
     * under the same name.
     */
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
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeskLocationFragmentArgs {
            // The class loader is set before the read so that a Parcelable Desk can be unparceled
            // with this app's classes.
            bundle.classLoader = DeskLocationFragmentArgs::class.java.classLoader
            val __desk : Desk?
            if (bundle.containsKey("desk")) {
                if (Parcelable::class.java.isAssignableFrom(Desk::class.java) ||
                        Serializable::class.java.isAssignableFrom(Desk::class.java)) {
                    // If the key holds a value of another type, the cast to Desk? throws
                    // ClassCastException instead of the argument errors below.
                    __desk = bundle.get("desk") as Desk?
                } else {
                    throw UnsupportedOperationException(Desk::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null is a different error from a missing key. For
                // example, putting a null under "desk" fails here, while an empty Bundle fails at
                // the else branch.
                if (__desk == null) {
                    throw IllegalArgumentException("Argument \"desk\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"desk\" is missing and does not have an android:defaultValue")
            }
            return DeskLocationFragmentArgs(__desk)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeskLocationFragmentArgs {
            val __desk : Desk?
            if (savedStateHandle.contains("desk")) {
                if (Parcelable::class.java.isAssignableFrom(Desk::class.java) ||
                        Serializable::class.java.isAssignableFrom(Desk::class.java)) {
                    // The value's type is taken from __desk, so the read asks the handle for a
                    // Desk?.
                    __desk = savedStateHandle["desk"]
                } else {
                    throw UnsupportedOperationException(Desk::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // As with fromBundle, a null stored under "desk" is rejected here, while a handle
                // without the key fails in the else branch.
                if (__desk == null) {
                    throw IllegalArgumentException("Argument \"desk\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"desk\" is missing and does not have an android:defaultValue")
            }
            return DeskLocationFragmentArgs(__desk)
        }
    }
}
