/*
 * Suspends while it collects the root view's keyboard visibility changes, so it must run in a
 * coroutine; collectLatest drops unfinished handling of an older state when a newer one arrives.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import app.binding.SpaceFloorPlanBinding
import io.solrerio.conferencingbooking.utils.keyboardVisibilityChanges
import kotlinx.coroutines.flow.collectLatest

suspend fun SpaceFloorPlanFragment.observeKeyboardVisibility(binding: SpaceFloorPlanBinding) {
    // closing the keyboard removes focus from the colleague text field
    binding.root.keyboardVisibilityChanges().collectLatest { visible ->
        if (!visible) {
            binding.autoCompleteColleague.searchInput.clearFocus()
        }
    }
}
