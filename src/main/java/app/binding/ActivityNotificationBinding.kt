package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import io.solrerio.conferencingbooking.databinding.AppbarDefaultBinding

/** Views of activity_notification, found by NotificationActivity and handed in as they are. */
class ActivityNotificationBinding(
    val rootView: ConstraintLayout,
    val appbarDefault: AppbarDefaultBinding,
)
