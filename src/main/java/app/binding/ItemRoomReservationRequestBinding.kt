package app.binding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/** Views of item_room_reservation_request, found by RoomApprovalAdapter and handed in as they are. */
class ItemRoomReservationRequestBinding(
    val root: ConstraintLayout,
    val btnCancel: AppCompatButton,
    val groupApproved: Group,
    val groupExpiryDate: Group,
    val groupPending: Group,
    val groupRejected: Group,
    val groupRequestedOn: Group,
    val ivArrow: AppCompatImageButton,
    val tvApprovalDateValue: AppCompatTextView,
    val tvApproveByValue: AppCompatTextView,
    val tvApproved: AppCompatTextView,
    val tvExpiryDateValue: AppCompatTextView,
    val tvPending: AppCompatTextView,
    val tvRejected: AppCompatTextView,
    val tvRejectedByValue: AppCompatTextView,
    val tvRejectedOnValue: AppCompatTextView,
    val tvRejectionReasonValue: AppCompatTextView,
    val tvRequestedOnValue: AppCompatTextView,
    val tvRoomName: AppCompatTextView,
    val tvTime: AppCompatTextView,
)
