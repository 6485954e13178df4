/*
 * On click, adds a SpaceDeskListFragment to the desk container through the parent fragment
 * manager, passing the currently selected building and floor as arguments.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import io.solrerio.conferencingbooking.R

internal class DeskListOpenClickHandler(
        private val fragment: SpaceFloorPlanFragment
) : (View) -> Unit {

    override fun invoke(view: View) =
        fragment.parentFragmentManager.commit {
            // This uses add, not replace, so existing fragments stay in the container; no tag is
            // set, and no back-stack entry is added here.
            add(
                    R.id.container_space_desk,
                    SpaceDeskListFragment().apply {
                        arguments = bundleOf(
                                "ext_building" to fragment.selectedBuilding,
                                "ext_floor" to fragment.selectedFloor
                        )
                    },
                    null
            )
        }
}
