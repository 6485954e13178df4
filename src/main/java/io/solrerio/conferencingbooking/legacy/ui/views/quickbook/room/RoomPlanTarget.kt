/*
 * Receives a floor-plan bitmap loaded through Glide's CustomTarget, halves its size, hands it with
 * the selected room to the detail screen's canvas, and hides the activity's loading indicator
 * whether the load finishes or is cleared.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.binding.FindSpaceDetailBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Room

class RoomPlanTarget(private val binding: FindSpaceDetailBinding, private val activity: FindSpaceDetailActivity, private val room: Room)
    : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Integer division rounds down, so a 1001x800 image is drawn from a 500x400 copy; filter
        // false scales without bilinear smoothing.
        val width = resource.width / 2
        val height = resource.height / 2
        val srcScaledBitmap = Bitmap.createScaledBitmap(resource, width, height, false)

        binding.canvas.apply {
            baseFocusSize = binding.container.width
            imgPlan = srcScaledBitmap
            setSelectedSpace(room)
            invalidate()
        }

        activity.hideLoading()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        activity.hideLoading()
    }
}
