/*
 * Handles a tap on a guest suggestion: it stores the adapter item at that position as
 * selectedGuest, clears focus and hides the keyboard, then passes that guest to
 * onGuestSelectedListener.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.textinput

import android.view.View
import android.widget.AdapterView
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.utils.hideSoftKeyboard

class GuestItemClickListener(private val owner: AutoCompleteGuest) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        owner.selectedGuest = parent.adapter.getItem(position) as Guest?
        owner.guestInput.clearFocus()
        hideSoftKeyboard(owner.context, owner.guestInput)
        owner.onGuestSelectedListener?.invoke(
            owner,
            owner.selectedGuest
        )
    }
}
