package io.solrerio.conferencingbooking.presentation.roomdetail

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.binding.RoomMapBinding
import io.solrerio.domain.model.RoomReservation

/**
 * Loads the room floor-plan image, scaled to half size, into [RoomMapBinding.roomCanvas],
 * sizes the canvas focus to [RoomMapBinding.zoomLayout] and selects the reservation's space.
 *
 * @param binding      The inflated [RoomMapBinding] whose canvas receives the bitmap.
 * @param reservation  The [RoomReservation] whose space is selected on the canvas.
 */
internal class RoomPlanBitmapTarget(
    private val binding: RoomMapBinding,
    private val reservation: RoomReservation
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Integer division truncates, so 1001×601 becomes 500×300. A side of 1 pixel becomes 0,
        // which createScaledBitmap rejects.
        val scaledWidth = resource.width / 2
        val scaledHeight = resource.height / 2
        // filter is false, so scaling samples pixels without smoothing.
        val resizedBitmap = Bitmap.createScaledBitmap(resource, scaledWidth, scaledHeight, false)
        binding.roomCanvas.imgPlan = resizedBitmap
        binding.zoomLayout.also { canvas ->
            binding.roomCanvas.baseFocusSize = canvas.width
            binding.roomCanvas.baseFocusVerticalSize = canvas.height
        }
        // With no space on the reservation, no room is selected.
        reservation.space?.let { space ->
            binding.roomCanvas.setSelectedRoom(space)
        }
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {}
}
