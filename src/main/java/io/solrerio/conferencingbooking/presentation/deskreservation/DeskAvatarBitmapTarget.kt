/*
 * Receives one desk's loaded avatar bitmap, stores it on that desk's preferred-time reservation
 * and asks the floorplan canvas to redraw that desk.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import io.solrerio.domain.model.Desk
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DeskAvatarBitmapTarget(
    private val fragment: DeskReservationFloorplanFragment,
    private val desk: Desk,
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // If the desk has no preferred-time reservation, nothing is stored, but the canvas is
        // still asked to update the desk.
        desk.preferredTimeReservation?.scaledBitmap = resource
        fragment.binding.vCanvasDesk.updateDesk(desk)
    }
}
