/*
 * One guest entry row: an AutoCompleteTextView fed by GuestAutoCompleteAdapter plus a delete icon.
 * Suggestions start at two typed characters; a chosen suggestion goes through
 * GuestItemClickListener, which stores selectedGuest and calls onGuestSelectedListener. setGuest
 * fills the field from code without calling that listener, and the delete icon passes the current
 * selectedGuest, which may be null, to onDeleteListener. The only constructor takes no attribute
 * set.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.textinput

import android.content.Context
import android.view.LayoutInflater
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import ui.colleagues.GuestAutoCompleteAdapter
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.utils.showSoftKeyboard

class AutoCompleteGuest(context: Context) : LinearLayout(context) {
    internal var selectedGuest: Guest? = null
    internal lateinit var guestInput: AutoCompleteTextView
    internal lateinit var adapter: GuestAutoCompleteAdapter
    internal var onGuestSelectedListener: ((AutoCompleteGuest, Guest?) -> Unit)? =
        null
    private var onDeleteListener: ((AutoCompleteGuest, Guest?) -> Unit)? =
        null

    init {
        // With attachToRoot true, inflate returns this layout, so the findViewById calls in apply
        // search it.
        LayoutInflater.from(context).inflate(R.layout.view_autocomplete_guest, this, true).apply {
            adapter = GuestAutoCompleteAdapter(this@AutoCompleteGuest.context)
            guestInput = findViewById(R.id.act_guest_text)
            guestInput.setAdapter(adapter)
            // Typing "a" shows no suggestions; "an" starts filtering.
            guestInput.threshold = 2

            guestInput.onItemClickListener = GuestItemClickListener(
                this@AutoCompleteGuest
            )
            findViewById<ImageView>(R.id.act_guest_delete).setOnClickListener {
                onDeleteListener?.invoke(this@AutoCompleteGuest, selectedGuest)
            }
        }
    }

    fun setOnGuestSelectedListener(listener: (AutoCompleteGuest, Guest?) -> Unit) {
        onGuestSelectedListener = listener
    }

    fun getFocus() {
        this.guestInput.requestFocus()
        // Focus is requested first, so the keyboard opens for the field that has just taken focus.
        showSoftKeyboard(this.context, guestInput)
    }

    fun setGuest(guest: Guest?) {
        this.selectedGuest = guest
        // A null guest or a null email gives an empty field.
        this.guestInput.setText(guest?.email.orEmpty())
    }

    fun setOnDeleteListener(listener: (AutoCompleteGuest, Guest?) -> Unit) {
        onDeleteListener = listener
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
