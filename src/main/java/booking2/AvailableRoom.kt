/*
 * Pairs an optional time slot with its rooms and count; every field may be null.
 */
package booking2

import io.solrerio.domain.model.RoomInfo
import io.solrerio.domain.model.TimeSlot

data class AvailableRoom(
    val timeSlot: TimeSlot? = null,
    val availableRooms: List<RoomInfo>? = null,
    val numberOfRooms: Int? = null
)
