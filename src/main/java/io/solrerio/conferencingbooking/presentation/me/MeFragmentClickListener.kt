/*
 * Sends a click to one of several screens, chosen by an integer type code. Unlike
 * MeDialogClickListener, target is typed as Any, so only the cast in the chosen branch checks it,
 * and it throws ClassCastException on a mismatch. Branches navigate, call a companion helper with
 * the screen, or report a choice through a callback before dismissing or toggling. Codes outside 0
 * to 8 go to MessageDialog.
 */
package io.solrerio.conferencingbooking.presentation.me

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.RequestFilterStatusBottomSheet
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ReservationActionBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.roomdetail.dialog.AddParticipantsDialog
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.space.bottomsheet.SpaceFilterByAmenitiesBottomSheet
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheet
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.core.customview.MessageDialog
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.RoomApprovalStatus

class MeFragmentClickListener(private val target: Any, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                target as MeFragment
                // An action-only direction passes no arguments to the booking approval screen.
                target.navigateTo(directions = ActionOnlyNavDirections(R.id.action_to_booking_approval_fragment))
            }

            1 -> {
                target as RequestFilterStatusBottomSheet
                // Reports REJECTED as the status filter, then closes the sheet whether or not a
                // listener is set.
                target.onStatusSelected?.invoke(RoomApprovalStatus.REJECTED)
                target.dismiss()
            }

            2 -> {
                target as ReservationActionBottomSheetFragment
                target.onActionSelected?.invoke(ReservationActionType.END)
                target.dismiss()
            }

            3 -> {
                target as AddParticipantsDialog
                // Hands over the adapter's currentList as it stands at click time.
                target.onParticipantsSelected?.invoke(target.participantAdapter.currentList)
                target.dismiss()
            }

            4 -> {
                target as CreateRoomReservationFragment
                CreateRoomReservationFragment.showDatePicker(target)
            }

            5 -> {
                target as QuickBookRoomFragment
                QuickBookRoomFragment.submitReservation(target)
            }

            6 -> {
                target as ScheduleFragment
                ScheduleFragment.onBookButtonClick(target)
            }

            7 -> {
                target as SpaceFilterByAmenitiesBottomSheet
                target.onApplyClickedListener?.invoke(target.selectedAmenities.orEmpty())
                // After reporting, the sheet is toggled rather than dismissed. An unset selection
                // is sent as an empty list.
                target.toggle()
            }

            8 -> {
                target as DeskReservationBottomSheet
                target.dismiss()
            }

            else -> {
                target as MessageDialog
                // Passes the clicked view, which may be null, along with the dialog.
                MessageDialog.handleClick(target, v)
            }
        }
    }
}
