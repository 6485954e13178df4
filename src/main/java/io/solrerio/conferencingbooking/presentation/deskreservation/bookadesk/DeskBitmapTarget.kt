/*
 * Receives one desk's loaded avatar bitmap and stores it on that desk's preferred-time
 * reservation. It then asks the fragment's desk canvas to redraw that desk. A desk with no
 * preferred-time reservation gets no bitmap but is still redrawn.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.solrerio.domain.model.Desk

class DeskBitmapTarget(
    private val fragment: BookADeskFragment,
    private val desk: Desk
): CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        desk.preferredTimeReservation?.scaledBitmap = resource
        fragment.binding.vCanvasDesk.updateDesk(desk)
    }
}
