package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.binding.SearchResultsBinding
import target.ImageTarget

class FloorPlanImageTarget(
    private val binding: SearchResultsBinding,
    private val fragment: DeskFloorPlanFragment
) : ImageTarget<Bitmap>() {
    /**
     * The focus sizes come from secondView's current size, so it must already be laid out. Group
     * data is applied only when deskGroup is non-null.
     */
    override fun onResourceReady(r: Bitmap) {
        with(binding) {
            firstView.imgPlan = r
            fragment.deskGroup?.let {
                with(firstView) {
                    baseFocusSize = secondView.width
                    baseFocusVerticalSize = secondView.height
                    setGroupData(it, fragment.selectedDesk, fragment.desks)
                    notifyFocusMoved()
                }


            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
