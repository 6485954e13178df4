package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import com.otaliastudios.zoom.ZoomLayout

class FloorPlanZoomTask(
    private val fragment: DeskFloorPlanFragment,
    private val focusX: Int,
    private val focusY: Int
) : Runnable {
    override fun run() {
        with(fragment) {
            // Pans to the negated focus point, with Y shifted by 50, then zooms to 2.5 times the
            // minimum zoom.
            val zoomLayout = vBinding.secondView as ZoomLayout
            zoomLayout.panTo(-focusX.toFloat(), -(focusY + 50).toFloat(), true)
            zoomLayout.zoomTo(zoomLayout.getMinZoom() * 2.5f, true)
        }
    }
}
