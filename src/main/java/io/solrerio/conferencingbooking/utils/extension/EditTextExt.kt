/*
 * Turns TextWatcher's three callbacks into a single String lambda, fired either after the edit is
 * applied or while it is being made.
 */
package io.solrerio.conferencingbooking.utils.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.afterTextChanged(onTextChanged: (String) -> Unit) {
    // Each call adds another watcher without removing earlier ones, so calling this twice on one
    // field makes both lambdas fire on every edit.
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // A null editable becomes the text "null", because Kotlin's toString on a nullable
            // value does not throw.
            val str = editable.toString()
            onTextChanged.invoke(str)
        }
    })
}

fun EditText.onTextChanged(onTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            val str = text.toString()
            onTextChanged.invoke(str)
        }
        override fun afterTextChanged(editable: Editable?) {}
    })
}
