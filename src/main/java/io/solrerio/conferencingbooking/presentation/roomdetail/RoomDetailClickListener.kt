/*
 * Click listener for RoomDetailFragment: mode 0 opens the add-participants dialog, and every other
 * mode ends or deletes the meeting.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.View

class RoomDetailClickListener(
    private val fragment: RoomDetailFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> fragment.showAddParticipantsDialog()
            else -> with(fragment) { endOrDeleteMeeting() }
        }
    }
}
