/*
 * Holds optional settings for compound drawables on a text view: each side takes a resource id or
 * a Drawable, plus padding, icon size, tint and layout direction.
 */
package app.ui.vector

import android.graphics.drawable.Drawable

/**
 * The drawables and isRtlLayout are var so callers can change them after construction; the size,
 * padding and tint fields are fixed.
 */
data class VectorTextViewParams(
    var drawableStartRes: Int? = null,
    var drawableEndRes: Int? = null,
    var drawableBottomRes: Int? = null,
    var drawableTopRes: Int? = null,
    var drawableStart: Drawable? = null,
    var drawableEnd: Drawable? = null,
    var drawableBottom: Drawable? = null,
    var drawableTop: Drawable? = null,
    var isRtlLayout: Boolean = false,
    val compoundDrawablePadding: Int? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    val compoundDrawablePaddingRes: Int? = null,
    val tintColor: Int? = null,
    val widthRes: Int? = null,
    val heightRes: Int? = null,
    val squareSizeRes: Int? = null
)
