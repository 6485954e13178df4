/*
 * Starts the fragment's doSearch in its lifecycleScope when Enter is pressed, consuming only the
 * key-down Enter so other keys and the Enter release still reach the view.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.search

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class EnterKeyListener(
    private val fragment: SearchEventFragment,
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            fragment.lifecycleScope.launch {
                fragment.doSearch()
            }
            true
        } else {
            false
        }
    }
}
