/*
 * Builds a domain RoomApproval from an approval response. Nested users go through the injected
 * UserMapper and the room goes through the injected RequestRoomMapper. A nested object that is
 * absent becomes null, and most missing time strings become empty strings. The request status
 * string is matched to an enum without regard to case.
 */
package mapper

import app.api.response.ApprovalRoomResponse
import app.resources.Converter
import io.solrerio.domain.model.RoomApproval
import io.solrerio.domain.model.RoomApprovalStatus

class RoomApprovalMapper(
    private val requestRoomMapper: RequestRoomMapper,
    private val userMapper: UserMapper
) : Converter<ApprovalRoomResponse, RoomApproval> {
    override fun to(source: ApprovalRoomResponse): RoomApproval {
        return source.run {
            // approvedTime is passed through as it stands, while the end, expired, rejected,
            // requested and start times fall back to an empty string.
            RoomApproval(
                id = id,
                approvedBy = approvedBy?.let { userMapper.to(it) },
                approvedById = approvedById,
                approvedTime = approvedTime,
                endTime = endTime.orEmpty(),
                eventId = eventId,
                eventStatus = eventStatus.orEmpty(),
                expiredTime = expiredTime.orEmpty(),
                rejectedBy = rejectedBy?.let { userMapper.to(it) },
                rejectedById = rejectedById,
                rejectedByRequestor = rejectedByRequestor,
                rejectedReason = rejectedReason,
                rejectedTime = rejectedTime.orEmpty(),
                requestStatus = when (requestStatus?.uppercase()) {
                    // requestStatus is uppercased before matching, so "approved" and "Approved"
                    // both give APPROVED. A null or unrecognised value falls to PENDING, the same
                    // result as an explicit pending status.
                    RoomApprovalStatus.APPROVED.name -> RoomApprovalStatus.APPROVED
                    RoomApprovalStatus.REJECTED.name -> RoomApprovalStatus.REJECTED
                    RoomApprovalStatus.PENDING.name -> RoomApprovalStatus.PENDING
                    else -> RoomApprovalStatus.PENDING
                },
                requestedBy = requestedBy?.let { userMapper.to(it) },
                requestedById = requestedById,
                requestedTime = requestedTime.orEmpty(),
                room = room?.let { requestRoomMapper.to(it) },
                spaceId = spaceId,
                startTime = startTime.orEmpty()
            )
        }
    }
}
