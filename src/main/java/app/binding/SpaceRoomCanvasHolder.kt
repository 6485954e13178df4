/*
 * Groups the views of the room-detail screen into one object that meets the AndroidX ViewBinding
 * contract, so code that takes a ViewBinding can use it. The root layout stays private and is
 * reached only through getRoot. Every other view, including the nested SpaceDetailBinding, is a
 * public property.
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.MiniSpaceCanvas

/** Views of activity_space_room_detail, found by SpaceRoomDetailActivity and handed in as they are. */
class SpaceRoomCanvasHolder(
    private val rootView: ConstraintLayout,
    val btnSpaceRoomDetailBack: AppCompatButton,
    val btnSpaceRoomDetailQuickBook: AppCompatButton,
    val btnSpaceRoomDetailViewCalendar: AppCompatButton,
    val containerSpaceRoomDetailPlan: FrameLayout,
    val ivSpaceRoomDetail: AppCompatImageView,
    val canvas: MiniSpaceCanvas,
    val rvSpaceRoomDetail: RecyclerView,
    val tvSpaceRoomDetailName: AppCompatTextView,
    val tvSpaceRoomDetailNotes: AppCompatTextView,
    val viewViewSpaceDetail: SpaceDetailBinding,
) : ViewBinding {
    /**
     * Widens the private ConstraintLayout to View, as the ViewBinding interface requires.
     */
    override fun getRoot(): View = rootView
}
