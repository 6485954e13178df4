/*
 * Hides the toolbar host's view while the focused view holds focus and shows it again when focus
 * leaves.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.search

import android.view.View

class SearchSpaceFocusListener(
    private val fragment: SearchSpaceFragment,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.toolbarHost?.setViewVisible(null, !hasFocus)
    }
}
