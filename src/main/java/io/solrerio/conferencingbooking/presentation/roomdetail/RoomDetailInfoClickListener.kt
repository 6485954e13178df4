/*
 * Click listener for RoomDetailFragment: mode 0 opens the add-participants dialog, and any other
 * mode shows an information bottom sheet explaining the hide-event-title option.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.view.View
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.InformationBottomSheet

class RoomDetailInfoClickListener(
    private val fragment: RoomDetailFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> with(fragment) { showAddParticipantsDialog() }
            else -> with(fragment) {
                // The sheet is shown through childFragmentManager, which ties it to this fragment
                // rather than to the activity.
                InformationBottomSheet.newInstance(
                    getString(R.string.hide_event_title_from_public),
                    getString(R.string.hide_event_title_description)
                ).also { sheet -> sheet.show(childFragmentManager, sheet.tag) }
            }
        }
    }
}
