/*
 * Receives a Glide-loaded plan bitmap for a desk group and shows it on the activity's desk-group
 * canvas, or shows the no-image text on failure. Every callback hides the activity's loading
 * indicator, so it ends on success, failure or clear.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.binding.ActivityDeskGroupBinding
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DeskGroupImageTarget(
    private val activity: DeskGroupActivity,
    private val binding: ActivityDeskGroupBinding,
    private val deskGroup: DeskGroup?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(r: Bitmap, transition: Transition<in Bitmap>?) {
        // Halves both dimensions without filtering, e.g. 2000x1200 becomes 1000x600; integer
        // division rounds odd sizes down.
        val bmp = Bitmap.createScaledBitmap(r, r.width / 2, r.height / 2, false)

        activity.hideLoading()
        with(binding) {
            scDeskGroup.imgPlan = bmp
            scDeskGroup.setDrGroupDesk(deskGroup)
            scDeskGroup.setIsAdvanceBooking(1)
            scDeskGroup.invalidate()
            // On success the no-image text and ivDeskGroup are hidden and the canvas box is shown
            // instead.
            tvDeskGroupNoImage.hide()
            ivDeskGroup.hide()
            boxDeskGroup.show()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        activity.hideLoading()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        activity.hideLoading()
        binding.tvDeskGroupNoImage.show()
    }
}
