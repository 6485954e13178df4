/*
 * Receives a floor-plan bitmap from Glide, halves its size, and hands it to the RoomCanvas along
 * with the zoom container's current dimensions and the chosen room, then forces a redraw.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.binding.AmenityItemBinding
import io.solrerio.conferencingbooking.customview.RoomCanvas
import io.solrerio.domain.model.RoomInfo
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class FloorPlanTarget(
    private val binding: AmenityItemBinding,
    private val room: RoomInfo
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val originalBitmap = resource
        val halfWidth = originalBitmap.width / 2
        val halfHeight = originalBitmap.height / 2
        // Scaling is unfiltered: a 2000x1500 image becomes 1000x750, and odd sizes round down.
        val canvasBitmap = Bitmap.createScaledBitmap(originalBitmap, halfWidth, halfHeight, false)
        (binding.roomCanvas as RoomCanvas).apply {
            imgPlan = canvasBitmap
            // Focus sizes are read from the zoom layout at the moment the bitmap arrives.
            baseFocusSize = binding.zoomLayout.width
            baseFocusVerticalSize = binding.zoomLayout.height
            setSelectedRoom(this@FloorPlanTarget.room)
            invalidate()
        }
    }

    override fun onLoadCleared(drawable: Drawable?) {
    }
}
