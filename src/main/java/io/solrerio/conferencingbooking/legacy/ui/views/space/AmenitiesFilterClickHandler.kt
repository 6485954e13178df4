/*
 * On click, opens the desk-profile filter dialog seeded with the fragment's current desk profiles,
 * and routes the user's selection to AmenitiesFilterHandler.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import android.view.View
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterProfileAmenityDialog

internal class AmenitiesFilterClickHandler(
        private val fragment: SpaceFloorPlanFragment
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        val filterDialog = FilterProfileAmenityDialog()
        filterDialog.arguments = bundleOf(
                "ext_selected_desk_profiles" to fragment.deskProfiles,
        )
        filterDialog.selectionListener = AmenitiesFilterHandler(fragment)
        // The dialog is shown through the child fragment manager, so it belongs to this fragment
        // rather than its host.
        filterDialog.show(
                fragment.childFragmentManager,
                filterDialog.tag
        )
    }
}
