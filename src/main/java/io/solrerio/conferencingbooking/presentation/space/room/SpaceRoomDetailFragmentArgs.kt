/*
 * Rebuilds the room detail screen's typed arguments from a navigation Bundle.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import androidx.navigation.NavArgs
import io.solrerio.domain.enumType.ReservationSource
import io.solrerio.domain.model.RoomInfo

/** Arguments of the room detail screen, read from the keys ActionToSpaceRoomDetailFragment writes. */
data class SpaceRoomDetailFragmentArgs(val room: RoomInfo, val source: ReservationSource) : NavArgs {
    companion object {
        /**
         * JvmStatic lets Java call fromBundle on the class itself.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpaceRoomDetailFragmentArgs {
            // Set first so that app classes such as RoomInfo can be unparcelled from the Bundle.
            bundle.classLoader = SpaceRoomDetailFragmentArgs::class.java.classLoader
            // Because of as?, a missing key and a value of the wrong type both throw
            // IllegalArgumentException.
            val room = bundle.get("room") as? RoomInfo
                ?: throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            val source = bundle.get("source") as? ReservationSource
                ?: throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
            return SpaceRoomDetailFragmentArgs(room, source)
        }
    }
}
