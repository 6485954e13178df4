/*
 * Custom view that inflates a layout holding one text view inside a clickable root and exposes
 * that text as the text property. The initial text comes from the android:text styled attribute,
 * falling back to empty when it is missing. A tap on the root calls whichever listener was last
 * passed to setOnClickListener, with this spinner as the argument.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.spinner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.solrerio.conferencingbooking.R

class SolrerioSpinner(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var tvSpinner: AppCompatTextView
    private var clickListener: ((SolrerioSpinner) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_solrerio_spinner, this, true)

        tvSpinner = findViewById(R.id.tv_solrerio_spinner)

        // The listener field is read only when a tap happens, so a listener set after construction
        // still receives clicks.
        findViewById<ConstraintLayout>(R.id.root_solrerio_spinner)
            .setOnClickListener { clickListener?.invoke(this) }

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SolrerioComponentTheme,
            DEFAULT_VALUE,
            DEFAULT_VALUE
        ).apply {
            var spinnerText = ""
            try {
                spinnerText = getString(R.styleable.SolrerioComponentTheme_android_text).orEmpty()
            } finally {
                // Recycling in finally returns the TypedArray even if reading the attribute
                // throws.
                recycle()
            }
            // Assigned through the text setter, after the array is recycled.
            text = spinnerText
        }
    }

    /**
     * Keeps a single lambda; each call replaces the previous one.
     */
    fun setOnClickListener(listener: (SolrerioSpinner) -> Unit) {
        clickListener = listener
    }

    var text: String
        get() = tvSpinner.text.toString()
        set(value) {
            tvSpinner.text = value
            postInvalidate()
        }

    companion object {
        /**
         * Passed as both default style attribute and default style resource; zero means neither is
         * looked up.
         */
        const val DEFAULT_VALUE = 0
    }
}
