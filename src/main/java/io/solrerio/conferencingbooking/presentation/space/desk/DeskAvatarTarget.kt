package io.solrerio.conferencingbooking.presentation.space.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import io.solrerio.domain.model.Desk

import r2.c_2

class DeskAvatarTarget(
    private val fragment: SpaceDeskFragment,
    private val desk: Desk
) : c_2<Bitmap>() {

    /**
     * Without a current reservation the bitmap is dropped, but the desk is still redrawn.
     */
    override fun a(resource: Bitmap) {
        desk.currentReservation?.setScaledBitmap(resource)
        fragment.binding.deskCanvas.updateDesk(desk)
    }

    override fun j(placeholder: Drawable?) {
        // no impl
    }
}
