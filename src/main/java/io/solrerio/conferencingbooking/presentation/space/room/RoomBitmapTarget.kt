package io.solrerio.conferencingbooking.presentation.space.room

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.binding.RoomCanvasHolder
import io.solrerio.domain.model.RoomInfo

class RoomBitmapTarget(
    private val binding: RoomCanvasHolder,
    private val fragment: SpaceRoomDetailFragment,
    private val roomInfo: RoomInfo?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        // Integer halving: 1000x801 becomes 500x400; a side of 1 would halve to 0, which
        // createScaledBitmap rejects.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)
        binding.canvas.apply {
            setBaseFocusSize(fragment.binding.container.width)
            setImgPlan(scaledBitmap)
            // A null roomInfo keeps the canvas's previous selection.
            if (roomInfo != null) setSelectedSpace(roomInfo)
            invalidate()
        }
        fragment.loadingDialog.dismiss()
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {
        fragment.loadingDialog.dismiss()
    }
}
