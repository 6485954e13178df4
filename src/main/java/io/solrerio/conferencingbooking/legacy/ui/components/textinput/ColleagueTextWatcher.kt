/*
 * Drives AutoCompleteColleague's delayed search by writing its shared fields: each change cancels
 * the pending runnable, marks userTyped, stores the trimmed text as query and posts the runnable
 * again after searchDelayMillis.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.textinput

import android.text.Editable
import android.text.TextWatcher
import io.solrerio.conferencingbooking.R

class ColleagueTextWatcher(private val owner: AutoCompleteColleague) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        owner.handler.removeCallbacks(owner.searchRunnable)
        if (!owner.userTyped) {
            owner.userTyped = true
        }
        owner.query = s.toString().trim()
        owner.handler.postDelayed(owner.searchRunnable, owner.searchDelayMillis)
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // Checks the untrimmed text, so "  " shows the clear icon while query becomes empty.
        owner.iconRes = if (text.isNotEmpty()) {
            R.drawable.ic_close_grey
        } else {
            R.drawable.ic_search
        }
        owner.iconView.setImageResource(owner.iconRes)
    }
}
