/*
 * Builds a RequestRoom from its response, mapping each approver with UserMapper and the floor with
 * FloorMapper.
 */
package mapper

import app.api.response.RequestRoomResponse
import app.resources.Converter
import io.solrerio.domain.model.RequestRoom

class RequestRoomMapper(private val userMapper: UserMapper, private val floorMapper: FloorMapper) :
    Converter<RequestRoomResponse, RequestRoom> {
    override fun to(source: RequestRoomResponse): RequestRoom {
        // Keeps the approvers in the response's order, one User per entry.
        val approvers = source.approvers.map { userMapper.to(it) }
        val displayBackgroundUrl = source.displayBackgroundUrl
        // The floor is mapped directly, without the ?.let guard used for other nested objects.
        val floor = floorMapper.to(source.floor)
        val id = source.id
        val name = source.name
        return RequestRoom(approvers, displayBackgroundUrl, floor, id, name)
    }

}
