/*
 * Orders map entries whose values are groups of approvals so that the group with the latest
 * requestedTime comes first. It compares each group's maximum time with the arguments swapped; for
 * group maxima of 10:00 and 12:00, the 12:00 group sorts first.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import io.solrerio.domain.model.RoomApproval
import java.util.Comparator

/**
 * requestedTime desc 時間倒序
 */
class ApprovalGroupLatestOrderComparator:Comparator<Map.Entry<*, Iterable<RoomApproval>>> {
    override fun compare(o1: Map.Entry<*, Iterable<RoomApproval>>?, o2: Map.Entry<*, Iterable<RoomApproval>>?): Int {
        // maxOf throws on an empty group and !! throws on a null entry, so every entry must hold
        // at least one approval.
        return o2!!.value.maxOf { it.requestedTime }
            .compareTo(
                o1!!.value.maxOf { it.requestedTime }
            )
    }
}
