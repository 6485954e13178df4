/*
 * Receives a Glide-loaded plan bitmap and draws it on the desk canvas, sized to the zoom layout,
 * with the fragment's desk marked when one is set.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.binding.DeskMapBinding
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DeskLocationImageTarget(
    private val binding: DeskMapBinding,
    private val fragment: DeskLocationFragment
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(r: Bitmap, transition: Transition<in Bitmap>?) {
        with(binding) {
            deskCanvas.apply {
                setImgPlan(r)
                // Uses the zoom layout's current size, which is zero until that view has been laid
                // out.
                setBaseFocusSize(zoomLayout.width)
                setBaseFocusVerticalSize(zoomLayout.height)
                fragment.desk?.let {
                    setSingleDesk(it)
                }
                notifyFocusMoved()
            }
        }
    }

    /**
     * Nothing is undone when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
