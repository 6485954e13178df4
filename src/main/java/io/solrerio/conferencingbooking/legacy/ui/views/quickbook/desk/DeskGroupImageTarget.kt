package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.binding.ActivityDeskGroupBinding
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import target.ImageTarget

class DeskGroupImageTarget(
    private val activity: DeskGroupActivity,
    private val binding: ActivityDeskGroupBinding,
    private val deskGroup: DeskGroup?
) : ImageTarget<Bitmap>() {
    override fun onResourceReady(r: Bitmap) {
        // Halves both sides with integer division and no filtering, so 2001x1200 becomes 1000x600.
        val bmp = Bitmap.createScaledBitmap(r, r.width / 2, r.height / 2, false)

        activity.hideLoading()
        with(binding) {
            deskGroupCanvas.imgPlan = bmp
            deskGroupCanvas.setDrGroupDesk(deskGroup)
            deskGroupCanvas.setIsAdvanceBooking(1)
            deskGroupCanvas.invalidate()
            tvDeskGroupNoImage.hide()
            ivDeskGroup.hide()
            boxDeskGroup.show()
        }
    }

    /**
     * Loading is also hidden when the load is cleared, so the indicator never stays up without a
     * bitmap.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        activity.hideLoading()
    }
}
