/*
 * On click, opens the fragment's floor filter dialog with the selected floor's id, or null when
 * none is selected, and null as the second argument.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.view.View

internal class FloorFilterClickHandler(
        private val fragment: SpaceFloorPlanFragment
) : ((View) -> Unit) {

    override fun invoke(view: View) =
            fragment.showFloorFilterDialog(
                    fragment.selectedFloor?.id,
                    null
            )
}
