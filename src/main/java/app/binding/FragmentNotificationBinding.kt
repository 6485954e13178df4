package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of fragment_notification, found by NotificationFragment and handed in as they are. */
class FragmentNotificationBinding(
    val flags: Int,
    val rvNotification: RecyclerView,
    val root: ConstraintLayout,
)
