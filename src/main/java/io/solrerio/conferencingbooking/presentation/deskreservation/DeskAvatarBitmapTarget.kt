package io.solrerio.conferencingbooking.presentation.deskreservation

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import io.solrerio.domain.model.Desk
import r2.c_2

class DeskAvatarBitmapTarget(
    private val fragment: DeskReservationFloorplanFragment,
    private val desk: Desk,
) : c_2<Bitmap>() {

    override fun j(placeholder: Drawable?) {}

    /**
     * If the desk has no preferred-time reservation, the bitmap is dropped but the desk is still
     * redrawn.
     */
    override fun a(resource: Bitmap) {
        desk.preferredTimeReservation?.scaledBitmap = resource
        fragment.binding.deskCanvas.updateDesk(desk)
    }
}
