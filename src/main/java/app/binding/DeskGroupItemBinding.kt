package app.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of item_desk_reservation_desk_group, found by DeskGroupAdapter2 and handed in as they are. */
class DeskGroupItemBinding(
    val root: ConstraintLayout,
    val ivLocation: ImageView,
    val tvDeskGroupCapacity: TextView,
    val tvDeskGroupName: TextView,
    val vDeskInfo: ConstraintLayout,
)
