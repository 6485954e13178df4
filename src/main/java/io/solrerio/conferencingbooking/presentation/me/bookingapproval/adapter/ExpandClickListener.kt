/*
 * Flips a RoomApproval's isExpanded flag on click, then passes the new value and the fixed animate
 * choice to the holder's updateExpansion.
 */
package io.solrerio.conferencingbooking.presentation.me.bookingapproval.adapter

import android.view.View
import io.solrerio.domain.model.RoomApproval

class ExpandClickListener(
    private val roomApproval: RoomApproval,
    private val adapter: BookingApprovalAdapter2.ApprovedViewHolder,
    private val animate: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        roomApproval.isExpanded = !roomApproval.isExpanded
        adapter.updateExpansion(roomApproval.isExpanded, animate)
    }
}
