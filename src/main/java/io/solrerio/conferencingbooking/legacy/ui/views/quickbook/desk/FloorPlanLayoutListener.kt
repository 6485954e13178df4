/*
 * Loads the desk's floor plan once the view is laid out, using its width.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.view.View

class FloorPlanLayoutListener(
    private val fragment: DeskLocationFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first makes this run only once.
        v?.removeOnLayoutChangeListener(this)
        // A null view gives width 0; a missing floor or URL passes null.
        DeskLocationFragment.loadFloorPlan(
            fragment,
            fragment.desk?.floor?.floorPlanUrl,
            v?.width ?: 0
        )
    }
}
