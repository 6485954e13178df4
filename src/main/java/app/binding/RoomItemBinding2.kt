package app.binding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Views of view_holder_space_room, found by the space RoomAdapter and handed in as they are. */
class RoomItemBinding2(
    val rootLayout: MaterialCardView,
    val floorplanButton: View,
    val roomLayout: ViewGroup,
    val roomImage: ImageView,
    val amenitiesText: MaterialTextView,
    val nameText: MaterialTextView,
    val statusDetailText: MaterialTextView,
    val timeText: MaterialTextView,
    val subtitles: TextCardBinding,
)
