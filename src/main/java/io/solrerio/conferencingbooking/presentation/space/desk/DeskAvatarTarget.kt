/*
 * Receives a loaded avatar bitmap, stores it on the desk's current reservation and redraws that
 * desk on the fragment's canvas; without a reservation the bitmap is dropped, but the redraw still
 * runs.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import io.solrerio.domain.model.Desk

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DeskAvatarTarget(
    private val fragment: SpaceDeskFragment,
    private val desk: Desk
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        desk.currentReservation?.scaledBitmap = resource
        fragment.binding.vCanvasDesk.updateDesk(desk)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // no impl
    }
}
