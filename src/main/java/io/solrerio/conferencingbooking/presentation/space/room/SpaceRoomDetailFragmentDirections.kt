/*
 * Supplies the navigation actions that leave the room detail screen, each exposed only as
 * NavDirections.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomInfo

/** The room detail screen's actions. */
class SpaceRoomDetailFragmentDirections private constructor() {
    /**
     * A data class, so two actions with an equal room and floor compare equal.
     */
    private data class ActionSpaceRoomDetailFragmentToFloorFragment(val room: RoomInfo, val floor: Floor) : NavDirections {
        override val actionId: Int = R.id.action_spaceRoomDetailFragment_to_floorFragment
        /**
         * Rebuilt on each read; bundleOf accepts room and floor only if they are a type a Bundle
         * can hold, and otherwise throws IllegalArgumentException.
         */
        override val arguments: Bundle
            get() = bundleOf("room" to room, "floor" to floor)
    }

    companion object {
        fun actionToEventCalendarFragment(roomDetailType: RoomDetailType, room: RoomInfo): NavDirections =
            ActionToEventCalendarFragment(roomDetailType, room)

        fun actionSpaceRoomDetailFragmentToFloorFragment(room: RoomInfo, floor: Floor): NavDirections =
            ActionSpaceRoomDetailFragmentToFloorFragment(room, floor)
    }
}
