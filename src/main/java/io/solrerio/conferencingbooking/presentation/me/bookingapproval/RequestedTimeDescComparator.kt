/*
 * Orders approvals newest first by comparing b's requestedTime to a's, so an 11:00 request sorts
 * before a 9:00 one. A null argument throws.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval

import io.solrerio.domain.model.RoomApproval
import java.util.Comparator

/**
 * requestedTime desc 時間倒序
 */
class RequestedTimeDescComparator:Comparator<RoomApproval> {
    override fun compare(a: RoomApproval?, b: RoomApproval?): Int {
        return b!!.requestedTime.compareTo(a!!.requestedTime)
    }
}
