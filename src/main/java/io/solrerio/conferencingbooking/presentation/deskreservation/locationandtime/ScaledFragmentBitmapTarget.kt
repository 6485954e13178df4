/*
 * Glide target that writes into the fragment's binding when the load finishes, resolving binding
 * at delivery time rather than when the target is built.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

// Loads the floor plan at half size into the fragment's plan image
class ScaledFragmentBitmapTarget(private val fragment: DeskReservationGroupListFragment) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Same halving as the zone canvas target: 1001×800 becomes 500×400 through integer
        // division.
        val scaledBitmap =
            Bitmap.createScaledBitmap(resource, resource.width / 2, resource.height / 2, false)
        fragment.binding.ivFloorPlan.setImageBitmap(scaledBitmap)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
