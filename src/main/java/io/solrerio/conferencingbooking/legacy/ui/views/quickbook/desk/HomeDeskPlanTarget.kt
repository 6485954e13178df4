/*
 * Turns a loaded floor plan bitmap into the home desk preview: it halves the bitmap, hands it and
 * the group to the canvas, then swaps the empty-state views for the plan box.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import app.binding.DeskBookingGroupBinding

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide [CustomTarget] that shows the loaded floor plan at half size with the given desk group
 * and reveals the plan box.
 */
class HomeDeskPlanTarget(
    private val binding: DeskBookingGroupBinding,
    private val group: DeskGroup,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        // Integer division halves each side, so 1001 x 600 becomes 500 x 300; false turns off
        // bilinear filtering.
        val finalBitmap = Bitmap.createScaledBitmap(
            resource,
            resource.width / 2,
            resource.height / 2, false
        )

        binding.homeDeskCanvas.imgPlan = finalBitmap
        binding.homeDeskCanvas.run {
            setDrGroupDesk(group)
            setIsAdvanceBooking(1)
            // Redraws once, after both the image and the group are set.
            invalidate()
        }
        binding.run {
            tvDeskBookingCustomNone.hide()
            ivDeskBookingCustom.hide()
            boxDeskBookingCustom.show()
        }
    }

    /**
     * A cleared load leaves the canvas and the views as they are.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
