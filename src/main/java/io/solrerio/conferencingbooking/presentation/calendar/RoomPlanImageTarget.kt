/*
 * A Glide target that receives the floor plan bitmap for the calendar room detail screen. It
 * passes a half-size copy to the fragment's MiniRoomCanvas with the chosen room marked. It closes
 * the fragment's loading dialog whether loading finishes or is cleared.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.solrerio.conferencingbooking.customview.MiniRoomCanvas
import io.solrerio.conferencingbooking.databinding.FragmentCalendarRoomDetailBinding
import io.solrerio.domain.model.RoomInfo

internal class RoomPlanImageTarget(
    private val binding: FragmentCalendarRoomDetailBinding,
    private val fragment: CalendarRoomDetailFragment,
    private val roomInfo: RoomInfo?
) : CustomTarget<Bitmap>() {

    // Plan image is ready: draw it at half size with the selected room marked
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Integer division halves each side, so 1001x600 becomes 500x300. Passing false turns off
        // filtering for the scaled copy.
        val image = Bitmap.createScaledBitmap(
            resource,
            resource.width / 2,
            resource.height / 2,
            false
        )
        with(binding) {
            miniRoomCanvas.apply {
                // The focus size comes from the fragment's root width, so it depends on the root
                // having been laid out.
                baseFocusSize = fragment.binding.root.width
                imgPlan = image
                roomInfo?.let { setSelectedSpace(it) }
                // invalidate makes the canvas redraw with the new plan image and selection.
                invalidate()
                fragment.loadingDialog.dismiss()
            }
        }
    }

    // Load was cleared before finishing
    override fun onLoadCleared(placeholder: Drawable?) {
        // Dismissing here as well keeps the loading dialog from staying open when the request ends
        // without a bitmap.
        fragment.loadingDialog.dismiss()
    }
}
