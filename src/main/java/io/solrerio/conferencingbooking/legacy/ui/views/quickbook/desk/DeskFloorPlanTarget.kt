package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import app.binding.ActionPanelBinding

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.LegacyDeskCanvas

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * [CustomTarget] that sets the loaded floor plan image on the desk canvas, draws the fragment's
 * desk group and shows the booking sheet again for an already selected desk.
 */
class DeskFloorPlanTarget(
    private val binding: ActionPanelBinding,
    private val fragment: DeskBookingFloorFragment,
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        (binding.dividerView as LegacyDeskCanvas).imgPlan = resource
        // Desk data is applied only when the fragment has a group; otherwise only the plan image
        // is set.
        fragment.deskGroup?.let { group ->
            (binding.dividerView as LegacyDeskCanvas).apply {
                baseFocusSize = fragment.deskViewModel.totalPages
                baseFocusVerticalSize = fragment.deskViewModel.pageLimit
                // The canvas takes the group, the current selection and the visible desks
                // together, so it is given the plan image first.
                setGroupData(group, fragment.selectedDesk, fragment.visibleDesks.orEmpty())

                setIsAdvanceBooking(1)
                notifyFocusMoved()
                // With a desk already selected, its booking sheet is reopened against the freshly
                // drawn plan.
                fragment.selectedDesk?.let { desk ->
                    fragment.run {
                        val floorBinding = vBinding
                        // Any open sheet is dismissed before the same desk's sheet is shown again.
                        dismissBottomSheet()
                        selectedDesk = desk
                        (floorBinding.dividerView as LegacyDeskCanvas).setSelectedDesk(desk)
                        showBookDeskBottomSheet(desk, getString(R.string.book))
                    }
                }
            }
        }
        fragment.dismissBottomSheet()
    }

    /**
     * A cleared load dismisses the sheet and takes the plan image off the canvas, as the loader
     * may reuse its bitmap.
     */
    override fun onLoadCleared(errorDrawable: Drawable?) {
        (binding.dividerView as LegacyDeskCanvas).imgPlan = null
        fragment.dismissBottomSheet()
    }
}
