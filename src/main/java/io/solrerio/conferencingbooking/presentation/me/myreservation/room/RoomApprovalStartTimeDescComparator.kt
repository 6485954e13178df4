/*
 * Orders room approvals by start time, latest first, because the arguments reach compareValues in
 * reversed order.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import io.solrerio.domain.model.RoomApproval

class RoomApprovalStartTimeDescComparator : Comparator<RoomApproval> {
    override fun compare(a: RoomApproval, b: RoomApproval): Int = compareValues(b.startTime, a.startTime)
}
