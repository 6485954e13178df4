package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.SpaceDeskBottomSheet

/**
 * Shows the given desk bottom sheet using the fragment's parent fragment manager and the sheet's own tag.
 */
internal fun SpaceFloorPlanFragment.showBookDeskBottomSheet(
    bottomSheet: SpaceDeskBottomSheet
) {
    // Dismissal and lookup by tag go through the parent manager, not this fragment's child
    // manager.
    bottomSheet.show(parentFragmentManager, bottomSheet.tag)
}
