/*
 * Closed set of row kinds for an approval list. Four cases wrap a RoomApproval, and DateHeader
 * carries a date string, so a when over these cases can be exhaustive.
 */
package booking2

import io.solrerio.domain.model.RoomApproval

sealed class ApprovalListItem {
    data class RoomApprovalItem(
        val roomApproval: RoomApproval
    ) : ApprovalListItem()
    data class PendingRoomApprovalItem(
        val roomApproval: RoomApproval
    ) : ApprovalListItem()
    data class ApprovedRoomApprovalItem(
        val roomApproval: RoomApproval
    ) : ApprovalListItem()
    data class RejectedRoomApprovalItem(
        val roomApproval: RoomApproval
    ) : ApprovalListItem()
    data class DateHeader(
        val date: String
    ) : ApprovalListItem()
}
