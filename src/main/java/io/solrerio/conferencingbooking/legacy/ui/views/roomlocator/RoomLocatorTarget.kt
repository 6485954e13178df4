/*
 * Handles a Glide bitmap load of a room's floor plan. On success it scales the image against the
 * width of the map container and gives it to the canvas view. It then hides the activity's loading
 * indicator, sizes the canvas focus from the container, selects the room and redraws. On failure
 * it only hides the loading indicator.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.roomlocator

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import io.solrerio.conferencingbooking.legacy.domain.model.Room

import io.solrerio.conferencingbooking.databinding.ActivityRoomLocatorBinding

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class RoomLocatorTarget(
    val binding: ActivityRoomLocatorBinding,
    val activity: RoomLocatorActivity,
    val room: Room
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(errorDrawable: Drawable?) {
        // no-op
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        activity.hideLoading()
    }

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap2 = Bitmap.createScaledBitmap(
            bitmap,
            bitmap.width / 2,
            bitmap.height / 2,
            false
        )
        // The half-size copy is used while it is still at least as wide as the container.
        // Otherwise the original is used, or a double-size copy if even the original is narrower.
        // With a 1000 px container, 2400 px becomes 1200, 1600 stays 1600, and 600 becomes 1200.
        if (bitmap2.width < binding.mapContainer.width) {
            if (bitmap.width < binding.mapContainer.width) {
                val bitmap3 = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * 2),
                    (bitmap.height * 2),
                    false
                )
                binding.canvas.imgPlan = bitmap3
            } else {
                binding.canvas.imgPlan = bitmap
            }
        } else {
            activity.binding.canvas.imgPlan = bitmap2
        }

        // The loading indicator is hidden here, or in onLoadFailed on a failed load.
        activity.hideLoading()

        val locatorBinding = activity.binding
        locatorBinding.canvas.apply {
            this@apply.baseFocusSize = locatorBinding.mapContainer.width
            this@apply.baseFocusVerticalSize = locatorBinding.mapContainer.height
            this@apply.setSelectedSpace(this@RoomLocatorTarget.room)
            invalidate()
        }
    }
}
