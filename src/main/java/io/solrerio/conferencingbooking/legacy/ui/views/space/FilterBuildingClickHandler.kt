/*
 * On click, opens the building filter dialog, limits it to the fragment's root view height and
 * preselects the current building. The chosen building goes to BuildingFilterHandler.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.view.View
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2.FilterBuildingDialog

internal class FilterBuildingClickHandler(
    private val fragment: SpaceFloorPlanFragment
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        // This is the height in pixels at click time; it is 0 if the root has not been laid out
        // yet.
        val screenHeight = fragment.vBinding.root.height

        // With no building selected, 0 is sent as the preselected id.
        val selectedBuildingId = fragment.selectedBuilding?.id ?: 0L

        val filterDialog = FilterBuildingDialog().apply {
            arguments = bundleOf(
                    "max_height" to screenHeight,
                    "initial_selected_building_id" to selectedBuildingId
            )
        }
        filterDialog.onBuildingSelected = BuildingFilterHandler(fragment)
        filterDialog.show(fragment.childFragmentManager, filterDialog.tag)
    }
}
