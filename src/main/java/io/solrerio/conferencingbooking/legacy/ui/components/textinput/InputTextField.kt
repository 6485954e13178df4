/*
 * Inflates a bordered container with an optional start icon, a TextInputLayout and an error line,
 * then applies the styled attributes in one pass. Those attributes set the end icon mode, hint,
 * input type and IME options, and a start drawable both shows the icon and zeroes horizontal
 * padding. setError later chooses the container background and error visibility from the field's
 * enabled state and the flag, and textInputEditText and textInputLayout give callers the inner
 * views.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.textinput

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R

/**
 * Text field built on TextInputLayout, with an optional start icon and an error line. It is
 * configured from the SolrerioInputTextField attributes.
 */
class InputTextField(context: Context, attrs: AttributeSet?) :
    LinearLayoutCompat(context, attrs) {
    private val container: ConstraintLayout
    private val startIcon: AppCompatImageView
    private val errorText: MaterialTextView
    private val inputLayout: TextInputLayout
    private val inputEditText: TextInputEditText

    val textInputEditText: TextInputEditText
        get() = inputEditText

    val textInputLayout: TextInputLayout
        get() = inputLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.component_input_text_field, this, true)
        val root = findViewById<LinearLayoutCompat>(R.id.root_input_text_field)
        container = findViewById(R.id.container_input_text_field)
        startIcon = findViewById(R.id.iv_icon_start)
        errorText = findViewById(R.id.tv_error)
        inputLayout = findViewById(R.id.in_layout)
        inputEditText = findViewById(R.id.in_text)
        // Default background; setError swaps in the disabled or error shape and restores this
        // selector.
        container.setBackgroundResource(R.drawable.selector_box_input)

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SolrerioInputTextField,
            DEFAULT_VALUE,
            DEFAULT_VALUE
        )
            .apply {
                // The paddings already on the field act as defaults, so without a start icon the
                // field keeps them.
                var paddingStart = textInputEditText.paddingStart
                var paddingEnd = textInputEditText.paddingEnd
                val paddingTop = textInputEditText.paddingTop
                val paddingBottom = textInputEditText.paddingBottom
                var ime = EditorInfo.IME_ACTION_UNSPECIFIED
                var endIconMode = TextInputLayout.END_ICON_NONE
                var hint: String? = null
                // The current input type is the fallback, so a missing attribute leaves the
                // field's existing value.
                var inputType = textInputEditText.inputType
                try {
                    // Hidden first and shown again only when a start drawable is given.
                    startIcon.visibility = View.GONE
                    val icon = getDrawable(R.styleable.SolrerioInputTextField_startIconDrawable)
                    if (icon != null) {
                        startIcon.setImageDrawable(icon)
                        startIcon.visibility = View.VISIBLE
                        // With an icon, start and end padding become 0 while top and bottom keep
                        // their values.
                        paddingStart = 0
                        paddingEnd = 0
                    }
                    endIconMode = getInt(
                        R.styleable.SolrerioInputTextField_endIconMode,
                        TextInputLayout.END_ICON_NONE
                    )
                    // Null when the attribute is absent; the hint is assigned either way, so that
                    // also clears any hint already on the field.
                    hint = getString(R.styleable.SolrerioInputTextField_android_hint)
                    inputType =
                        getInt(R.styleable.SolrerioInputTextField_android_inputType, inputType)
                    ime =
                        getInt(R.styleable.SolrerioInputTextField_android_imeOptions, ime)
                } finally {
                    recycle()
                }
                // Applied after recycle, using values already copied out of the TypedArray.
                textInputLayout.endIconMode = endIconMode
                textInputEditText.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
                textInputEditText.hint = hint
                textInputEditText.inputType = inputType
                textInputEditText.imeOptions = ime
            }
    }

    /**
     * The disabled check comes first, so a disabled field never shows an error: enabled true with
     * a message shows the error shape and text, enabled true with null shows the error shape only,
     * and enabled false restores the default selector. Hidden error text keeps its last message.
     */
    fun setError(message: String?, enabled: Boolean) {
        val visibility = when {
            !textInputEditText.isEnabled -> {
                container.setBackgroundResource(R.drawable.shape_box_input_disabled)
                View.GONE
            }

            enabled -> {
                container.setBackgroundResource(R.drawable.shape_box_input_error)
                if (message != null) {
                    errorText.text = message
                    View.VISIBLE
                } else View.GONE
            }

            else -> {
                container.setBackgroundResource(R.drawable.selector_box_input)
                View.GONE
            }
        }
        errorText.visibility = visibility
    }

    /**
     * Calls requestFocus on this layout, not on inputEditText; which child takes focus follows the
     * group's descendant-focusability setting.
     */
    fun requestInputFocus() {
        Handler(Looper.getMainLooper())
        requestFocus()
    }

    companion object {
        /**
         * Passed as both default style attribute and default style resource, so neither is looked
         * up.
         */
        const val DEFAULT_VALUE = 0
    }
}
