/*
 * Holds the screen's single navigation argument, the index of the tab to open. It converts that
 * index to and from a Bundle or a SavedStateHandle under the key "selectedTabIndex", and both read
 * paths fall back to 0 when the key is absent.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MyReservationFragmentArgs(
    val selectedTabIndex: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("selectedTabIndex", this.selectedTabIndex)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("selectedTabIndex", selectedTabIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyReservationFragmentArgs {
            bundle.classLoader = MyReservationFragmentArgs::class.java.classLoader
            val __selectedTabIndex : Int
            // A missing key falls back to 0, the same as the constructor default. When both pages
            // are shown, that is the room tab.
            if (bundle.containsKey("selectedTabIndex")) {
                __selectedTabIndex = bundle.getInt("selectedTabIndex")
            } else {
                __selectedTabIndex = 0
            }
            return MyReservationFragmentArgs(__selectedTabIndex)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MyReservationFragmentArgs {
            val __selectedTabIndex : Int
            if (savedStateHandle.contains("selectedTabIndex")) {
                // A key that is present but holds null throws, instead of falling back to 0.
                __selectedTabIndex = savedStateHandle.get<Int?>("selectedTabIndex") ?: throw IllegalArgumentException("Argument \"selectedTabIndex\" of type integer does not support null values")
            } else {
                __selectedTabIndex = 0
            }
            return MyReservationFragmentArgs(__selectedTabIndex)
        }
    }
}
