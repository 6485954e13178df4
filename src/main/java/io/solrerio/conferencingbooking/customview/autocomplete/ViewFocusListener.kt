/*
 * Routes focus changes by type: 0 means a ColleagueAutoComplete, for which nothing happens, and
 * any other value means a ChangeExpiredPasswordFragment.
 */
package io.solrerio.conferencingbooking.customview.autocomplete

import android.view.View
import io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass.ChangeExpiredPasswordFragment

/**
 * Reusable focus listener delegate
 */
class ViewFocusListener<T : Any>(private val thisRef: T, private val type: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            0 -> {
                // no focus handling for the autocomplete field
                thisRef as ColleagueAutoComplete
            }
            else -> {
                thisRef as ChangeExpiredPasswordFragment
                // Only on focus loss, clears the password error icon and shows the result of
                // validating the entered password.
                if (!hasFocus) {
                    thisRef.binding.tilPassword.errorIconDrawable = null
                    thisRef.showPasswordError(
                        thisRef.viewModel
                            .validatePasswordInput(thisRef.binding.tietPassword.text.toString(), "", true)
                    )
                }
            }
        }
    }
}
