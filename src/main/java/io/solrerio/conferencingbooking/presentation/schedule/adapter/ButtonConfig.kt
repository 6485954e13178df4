/*
 * Bundles a button's text, enabled state, text color and end drawable. The short constructor uses
 * the check-in text and no drawable (0).
 */
package io.solrerio.conferencingbooking.presentation.schedule.adapter

import androidx.annotation.DrawableRes
import io.solrerio.conferencingbooking.R

internal data class ButtonConfig(
    val textResId: Int,
    val enabled: Boolean,
    val textColorResId: Int,
    @DrawableRes val drawableResId: Int
) {
    constructor(enabled: Boolean, textColorResId: Int) : this(
        R.string.check_in,
        enabled,
        textColorResId,
        0
    )
}
