package io.solrerio.conferencingbooking.utils.extension

import android.view.View

/**
 * Shows the view, or hides it (GONE) when isVisible is false.
 */
fun View.visible(isVisible: Boolean = true) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}
