/*
 * Glide target that receives the floor plan bitmap, shrinks it and hands it to the desk canvas.
 * When a desk group is set, it also sizes the canvas focus from the stored container dimensions,
 * ends loading and may open the booking sheet.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import app.binding.SpaceFloorPlanBinding

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImagePlanCallback(
    private val fragment: SpaceFloorPlanFragment,
    private val binding: SpaceFloorPlanBinding
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(drawable: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        with(binding) {
            // Remember the container size the first time a plan is shown
            if (fragment.spaceDeskViewModel.loadingDeskCount == 0 && fragment.spaceDeskViewModel.pageIndex == 0) {
                // This runs only while both stored values are still zero, so the container width
                // goes into loadingDeskCount and the height into pageIndex once, and later loads
                // reuse them.
                val widths = floorPlanContainer.width
                val heights = floorPlanContainer.height
                fragment.spaceDeskViewModel.loadingDeskCount = widths
                fragment.spaceDeskViewModel.pageIndex = heights
            }

            // Both sides are divided by 1.5 without filtering, so 1200x900 becomes 800x600.
            val bmp = Bitmap.createScaledBitmap(
                bitmap, (bitmap.width / 1.5).toInt(),
                (bitmap.height / 1.5).toInt(), false
            )
            deskCanvas.imgPlan = bmp

            val currentBinding = fragment.vBinding
            fragment.currentDeskGroup?.let { bindGroupDesk ->
                val baseFocusSize = (1.4 * fragment.spaceDeskViewModel.loadingDeskCount).toInt()
                // Focus sizes are 1.4 times the stored width and 1.2 times the stored height, so a
                // 1000x800 container gives 1400 and 960.
                currentBinding.deskCanvas.apply {
                    this.baseFocusSize = baseFocusSize
                    baseFocusVerticalSize = (fragment.spaceDeskViewModel.pageIndex * 1.2).toInt()
                    setGroupData(bindGroupDesk, fragment.selectedDesk, fragment.desks.orEmpty())
                    notifyFocusMoved()
                }
                fragment.spaceDeskViewModel.setLoading(false)

                // The flag is reset before the sheet is shown, so a value of 1 opens the booking
                // sheet only for this one plan load.
                if (fragment.flag == 1) {
                    fragment.flag = 0
                    fragment.showBookDeskBottomSheet()
                }
            }
        }
    }

}
