/*
 * Orders grouped approval entries so that the group with the latest start time comes first.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import io.solrerio.domain.model.RoomApproval

class RoomApprovalLatestStartComparator : Comparator<Map.Entry<String, List<RoomApproval>>> {
    override fun compare(
        o1: Map.Entry<String, List<RoomApproval>>,
        o2: Map.Entry<String, List<RoomApproval>>
    ): Int {
        // The arguments are read in swapped order, which makes the sort descending; maxOf throws
        // if a group's list is empty.
        val a = o2.value.maxOf { it.startTime }
        val b = o1.value.maxOf { it.startTime }

        return compareValues(a, b)
    }
}
