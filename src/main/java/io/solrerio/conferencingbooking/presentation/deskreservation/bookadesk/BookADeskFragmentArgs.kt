/*
 * Carries the one required string argument, dateAsString, into the desk-booking screen. It
 * converts that argument to and from a Bundle or a SavedStateHandle under the same key. The to*
 * methods always write the key. The companion's from* factories read the key back and throw
 * IllegalArgumentException when it is missing or holds null, so every instance they build has a
 * non-null date string.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BookADeskFragmentArgs(
    val dateAsString: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("dateAsString", this.dateAsString)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("dateAsString", this.dateAsString)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BookADeskFragmentArgs {
            // The class loader is set before any read, so values unparcelled from the bundle
            // resolve classes through this class's loader.
            bundle.classLoader = BookADeskFragmentArgs::class.java.classLoader
            val __dateAsString : String?
            if (bundle.containsKey("dateAsString")) {
                __dateAsString = bundle.getString("dateAsString")
                // A key that is present but holds null is rejected just like a missing key, so
                // there is no fallback value.
                if (__dateAsString == null) {
                    throw IllegalArgumentException("Argument \"dateAsString\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"dateAsString\" is missing and does not have an android:defaultValue")
            }
            return BookADeskFragmentArgs(__dateAsString)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BookADeskFragmentArgs {
            val __dateAsString : String?
            if (savedStateHandle.contains("dateAsString")) {
                __dateAsString = savedStateHandle["dateAsString"]
                // Same rule as fromBundle: a stored null and an absent key both end in
                // IllegalArgumentException.
                if (__dateAsString == null) {
                    throw IllegalArgumentException("Argument \"dateAsString\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"dateAsString\" is missing and does not have an android:defaultValue")
            }
            return BookADeskFragmentArgs(__dateAsString)
        }
    }
}
