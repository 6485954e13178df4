package app.binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonBookSquare

/** Views of dialog_extend_event, as ExtendEventDialog looks them up. */
class DeskBookingViewBinding(
    val root: MaterialCardView, val box: LinearLayoutCompat,
    val btn15: ButtonBookSquare, val btn30: ButtonBookSquare, val btn45: ButtonBookSquare, val btn60: ButtonBookSquare,
    val close: AppCompatImageView, val desc: MaterialTextView, val flags: Int
)
