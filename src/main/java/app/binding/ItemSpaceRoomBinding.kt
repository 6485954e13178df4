package app.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of item_space_room, found by RoomAdapter and handed in as they are. */
class ItemSpaceRoomBinding(
    val root: ConstraintLayout,
    val barrier: Barrier,
    val ivRoomImage: ImageView,
    val tvApprovalDivider: TextView,
    val tvAvailable: TextView,
    val tvOccupied: TextView,
    val tvRequiresApproval: TextView,
    val tvRoomCapacity: TextView,
    val tvRoomFeatures: TextView,
    val tvRoomName: TextView,
)
