package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import com.otaliastudios.zoom.ZoomLayout

/**
 * Runnable that moves the floor plan by the given offsets and zooms in.
 *
 * @property fragment The calling desk booking floor fragment.
 * @property offsetX The offset in the X axis to move the plan.
 * @property offsetY The offset in the Y axis to move the plan.
 */
class FloorPlanZoomRunnable(
    private val fragment: DeskBookingFloorFragment,
    private val offsetX: Int,
    private val offsetY: Int
) : Runnable {

    /**
     * Both offsets are negated, and Y gets an extra 50, so offsetX = 100, offsetY = 30 passes
     * (-100f, -80f). The zoom is then set to the minimum zoom times 2.5.
     */
    override fun run() {
        (fragment.vBinding.container as ZoomLayout).panTo(
            -offsetX.toFloat(),
            -(offsetY + 50).toFloat(), true
        )
        (fragment.vBinding.container as ZoomLayout).zoomTo(
            ((fragment.vBinding.container as ZoomLayout).getMinZoom() * 2.5f), true
        )
    }
}
