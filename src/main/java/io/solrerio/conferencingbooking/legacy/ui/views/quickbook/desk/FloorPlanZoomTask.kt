package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

class FloorPlanZoomTask(
    private val fragment: DeskFloorPlanFragment,
    private val focusX: Int,
    private val focusY: Int
) : Runnable {
    override fun run() {
        with(fragment) {
            // Passes the negated focus point, with Y shifted by 50, then h.c scaled by 2.5.
            vBinding.secondView.engine.d(-focusX.toFloat(), -(focusY + 50).toFloat())
            vBinding.secondView.engine.e(vBinding.secondView.engine.h.c * 2.5f)
        }
    }
}
