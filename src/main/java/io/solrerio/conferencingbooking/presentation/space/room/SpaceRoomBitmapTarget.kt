/*
 * Glide target that puts a halved floor-plan bitmap on the SpaceRoomCanvasHolder's canvas for
 * SpaceRoomDetailActivity and marks the given legacy Room as selected. It closes the activity's
 * loading dialog whether the load succeeds, fails or is cleared.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.binding.SpaceRoomCanvasHolder
import io.solrerio.conferencingbooking.legacy.domain.model.Room

class SpaceRoomBitmapTarget(
    private val canvasHolder: SpaceRoomCanvasHolder,
    private val activity: SpaceRoomDetailActivity,
    private val room: Room
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        // Integer halving means a 1500x999 bitmap is scaled to 750x499.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)
        canvasHolder.apply {
            // The focus size comes from the plan container's width at the moment the bitmap
            // arrives. setSelectedSpace runs after imgPlan is set, and invalidate() comes last so
            // the canvas redraws with both.
            this.canvas.baseFocusSize = containerSpaceRoomDetailPlan.width
            this.canvas.imgPlan = scaledBitmap
            this.canvas.setSelectedSpace(room)
            this.canvas.invalidate()
        }
        // onLoadCleared and onLoadFailed dismiss it too, so the dialog closes whichever of them runs.
        activity.loadingDialog.dismiss()
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {
        activity.loadingDialog.dismiss()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        activity.loadingDialog.dismiss()
    }
}
