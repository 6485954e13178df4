/*
 * Holds the single required quick-book argument for the quick-booking screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "quickBook". The to-methods write the
 * value as Parcelable or Serializable depending on the type. The from-methods check three things
 * in turn: that the key is present, that the type is storable, and that the value is not null.
 * Because this is a data class, fromBundle(toBundle()) gives back an equal instance.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.conferencingbooking.presentation.uimodel.args.QuickBookArgs
import java.io.Serializable

data class QuickBookRoomFragmentArgs(
    val quickBook: QuickBookArgs
) : NavArgs {

    /**
     * These casts are only reached when the class check has already proved that QuickBookArgs
     * implements the interface, so the cast warning is silenced.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
            result.putParcelable("quickBook", this.quickBook as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
            result.putSerializable("quickBook", this.quickBook as Serializable)
        } else {
            throw UnsupportedOperationException(QuickBookArgs::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // This mirrors toBundle. A SavedStateHandle accepts the same Parcelable and Serializable
        // values that a Bundle does.
        if (Parcelable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
            result.set("quickBook", this.quickBook as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
            result.set("quickBook", this.quickBook as Serializable)
        } else {
            throw UnsupportedOperationException(QuickBookArgs::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuickBookRoomFragmentArgs {
            // This lets the Bundle rebuild the stored object with a class loader that can see the
            // app's classes. Without it, reading a custom Parcelable can fail with a
            // class-not-found error.
            bundle.classLoader = QuickBookRoomFragmentArgs::class.java.classLoader
            val __quickBook : QuickBookArgs?
            if (bundle.containsKey("quickBook")) {
                if (Parcelable::class.java.isAssignableFrom(QuickBookArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
                    // The nullable cast lets a stored null reach the explicit check below. A
                    // stored value of some other type fails right here with a ClassCastException.
                    __quickBook = bundle.get("quickBook") as QuickBookArgs?
                    if (__quickBook == null) {
                        throw IllegalArgumentException("Argument \"quickBook\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(QuickBookArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"quickBook\" is missing and does not have an android:defaultValue")
            }
            return QuickBookRoomFragmentArgs(__quickBook)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                QuickBookRoomFragmentArgs {
            // This follows the same order of checks as fromBundle. No class loader is set because
            // SavedStateHandle keeps its values as objects.
            val __quickBook : QuickBookArgs?
            if (savedStateHandle.contains("quickBook")) {
                if (Parcelable::class.java.isAssignableFrom(QuickBookArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
                    __quickBook = savedStateHandle.get<QuickBookArgs>("quickBook")
                    if (__quickBook == null) {
                        throw IllegalArgumentException("Argument \"quickBook\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(QuickBookArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"quickBook\" is missing and does not have an android:defaultValue")
            }
            // A return here means the key was present and its value was a non-null QuickBookArgs.
            return QuickBookRoomFragmentArgs(__quickBook)
        }
    }
}
