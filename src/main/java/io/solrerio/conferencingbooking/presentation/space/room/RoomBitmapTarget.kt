/*
 * Receives the floor-plan bitmap from a Glide load, hands it to the mini room canvas in the room
 * detail fragment and then closes the fragment's loading dialog.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.solrerio.conferencingbooking.databinding.FragmentSpaceRoomDetailBinding
import io.solrerio.domain.model.RoomInfo

class RoomBitmapTarget(
    private val binding: FragmentSpaceRoomDetailBinding,
    private val fragment: SpaceRoomDetailFragment,
    private val roomInfo: RoomInfo?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        // Both sides are halved with integer division and no filtering, so a 2001x1200 image
        // becomes 1000x600.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)
        binding.miniRoomCanvas.apply {
            // The focus size is taken from the floor-plan container's current width. invalidate()
            // runs last so the canvas redraws with the new plan and, when roomInfo is given, its
            // selected space.
            baseFocusSize = binding.vContainerFloorplan.width
            imgPlan = scaledBitmap
            if (roomInfo != null) setSelectedSpace(roomInfo)
            invalidate()
        }
        fragment.loadingDialog.dismiss()
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {
        fragment.loadingDialog.dismiss()
    }
}
