package binding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/** Views of item_booking_approval_pending, found by BookingApprovalAdapter and handed in as they are. */
class ItemBookingApprovalPendingBinding(
    val root: ConstraintLayout,
    val btnApprove: AppCompatButton,
    val btnReject: AppCompatButton,
    val groupPending: Group,
    val ivArrow: AppCompatImageButton,
    val tvExpiryDateValue: AppCompatTextView,
    val tvRequestedByValue: AppCompatTextView,
    val tvRoomName: AppCompatTextView,
    val tvTime: AppCompatTextView,
)
