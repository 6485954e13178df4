package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import r2.c_2

// Loads the floor plan at half size into the fragment's plan image
class ScaledFragmentBitmapTarget(private val fragment: DeskReservationGroupListFragment) :
    c_2<Bitmap>() {
    override fun a(resource: Bitmap) {
        // Integer halving turns 1001×600 into 500×300. A side under 2 pixels halves to 0, which
        // createScaledBitmap rejects.
        val scaledBitmap =
            Bitmap.createScaledBitmap(resource, resource.width / 2, resource.height / 2, false)
        fragment.binding.ivFloorPlan.setImageBitmap(scaledBitmap)
    }

    override fun j(placeholder: Drawable?) {
    }
}
