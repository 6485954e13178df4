/*
 * Glide callback target bound to one binding and one DeskGroup; all work happens in
 * onResourceReady after the load completes, so the canvas container stays hidden until then.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import io.solrerio.conferencingbooking.databinding.FragmentDeskReservationGroupListBinding as DeskReservationGroupListBinding
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.domain.model.DeskGroup
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

// Draws the half-size floor plan with the group's desks and swaps the plain image for the canvas
class ScaledFloorPlanBitmapTarget(private val binding: DeskReservationGroupListBinding, private val group: DeskGroup) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Integer division halves each side, e.g. 1001×800 becomes 500×400; filter false scales
        // without bilinear smoothing.
        val scaledBitmap = Bitmap.createScaledBitmap(resource, resource.width / 2, resource.height / 2, false)
        with(binding) {
            deskZoneCanvas.imgPlan = scaledBitmap
            deskZoneCanvas.setDrGroupDesk(group)
            deskZoneCanvas.setIsAdvanceBooking(1)
            // invalidate follows setting the image and the group, so the next draw uses both.
            deskZoneCanvas.invalidate()
            ivFloorPlan.hide()
            vContainerZoneCanvas.show()
        }
    }

    /**
     * Nothing is reset when Glide clears the load; the canvas keeps its scaled bitmap.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
