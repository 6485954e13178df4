/*
 * Provides a reusable Comparator over RoomApproval values keyed on requestedTime.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import io.solrerio.domain.model.RoomApproval

// Orders approvals by requested time, newest first.
class RequestedTimeComparator : Comparator<RoomApproval> {
    override fun compare(
        o1: RoomApproval,
        o2: RoomApproval
    ): Int {
        // Swapping the arguments reverses natural order; compareValues ranks null lowest, so null
        // times sort last.
        return compareValues(o2.requestedTime, o1.requestedTime)
    }
}
