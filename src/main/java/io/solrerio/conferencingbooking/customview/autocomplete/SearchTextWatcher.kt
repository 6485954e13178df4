/*
 * Debounces typing for ColleagueAutoComplete: each change cancels the pending search, stores the
 * trimmed text as query and reposts the search. Typing "Ann" quickly therefore gives one search
 * for "Ann" a second after the last key, and after each change the icon switches between clear and
 * search.
 */
package io.solrerio.conferencingbooking.customview.autocomplete

import android.text.Editable
import android.text.TextWatcher
import io.solrerio.conferencingbooking.R

internal class SearchTextWatcher(private val autoComplete: ColleagueAutoComplete) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // NO-OP. Interface requirement
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val handler = autoComplete.mHandler
        val searchRunnable = autoComplete.searchRunnable
        // Remove the pending search every time the search string changes
        handler.removeCallbacks(searchRunnable)
        if (!autoComplete.textChanged) {
            autoComplete.textChanged = true
        }
        autoComplete.query = s.toString().trim()
        // call handler again with search_delay milliseconds
        handler.postDelayed(searchRunnable, autoComplete.searchDelayMillis)
    }

    override fun afterTextChanged(s: Editable?) {
        // Uses the untrimmed text, so a field holding only spaces shows the clear icon.
        autoComplete.iconRes =
            if (s.toString().isNotEmpty()) R.drawable.ic_close_grey else R.drawable.ic_search
        autoComplete.colleagueIcon.setImageResource(autoComplete.iconRes)
    }
}
