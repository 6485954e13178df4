/*
 * Receives a Glide-loaded plan bitmap for DeskFloorPlanFragment and puts it on the
 * LegacyDeskCanvas in firstView; when the fragment has a desk group it also sizes the canvas to
 * secondView and hands it the group, the selected desk and the desk list.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.binding.SearchResultsBinding
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.LegacyDeskCanvas
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class FloorPlanImageTarget(
    private val binding: SearchResultsBinding,
    private val fragment: DeskFloorPlanFragment
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(r: Bitmap, transition: Transition<in Bitmap>?) {
        with(binding) {
            (firstView as LegacyDeskCanvas).imgPlan = r
            fragment.deskGroup?.let {
                with(firstView as LegacyDeskCanvas) {
                    // secondView must be non-null here; a null desk list is passed as empty.
                    baseFocusSize = secondView!!.width
                    baseFocusVerticalSize = secondView!!.height
                    setGroupData(it, fragment.selectedDesk, fragment.desks.orEmpty())
                    notifyFocusMoved()
                }


            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
