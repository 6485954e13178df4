/*
 * Converts an available-room response into the AvailableRoom domain model, delegating each listed
 * room to the injected RoomInfoMapper.
 */
package mapper

import app.api.response.AvailableRoomResponse
import app.resources.Converter
import booking2.AvailableRoom
import io.solrerio.domain.model.TimeSlot

class AvailableRoomsMapper(private val roomInfoMapper: RoomInfoMapper) :
    Converter<AvailableRoomResponse, AvailableRoom> {
    override fun to(source: AvailableRoomResponse): AvailableRoom {
        // A missing time slot or room list stays null instead of becoming empty, and numberOfRooms
        // is copied unchanged.
        return AvailableRoom(
            timeSlot = source.timeSlot?.let { TimeSlot(it.from, it.to) },
            availableRooms = source.availableRooms?.map { roomInfoMapper.to(it) },
            numberOfRooms = source.numberOfRooms
        )
    }
}
