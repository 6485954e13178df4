/*
 * Wraps a labeled text field in a compound view whose label, enabled state and info text come from
 * XML attributes at inflation. Callers read and write the text through setValue and getValue, and
 * validate accepts the hint as a fallback value. A field labeled "Date" becomes a click target
 * that calls onDateClickListener instead of taking typed input.
 */
package io.solrerio.core.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.SolrerioEditTextBinding
import app.resources.ColorResources
import app.resources.StyleableResources

class SolrerioEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var _binding: SolrerioEditTextBinding? = null
    /**
     * Throws if read before init assigns _binding; nothing shown sets it back to null.
     */
    private val binding get() = _binding!!
    private var label: String? = null
    private var enable = true
    private var additionalIinfo: String? = null
    var onDateClickListener: (() -> Unit)? = null

    init {
        _binding = SolrerioEditTextBinding.inflate(LayoutInflater.from(context), this, true)
        val attributes =
            context.theme.obtainStyledAttributes(attrs, StyleableResources.SolrerioEditText, 0, 0)
        enable = attributes.getBoolean(StyleableResources.SolrerioEditText_fieldEnable, true)
        label = attributes.getString(StyleableResources.SolrerioEditText_fieldTitle)
        additionalIinfo = attributes.getString(StyleableResources.SolrerioEditText_fieldAdditionalInfo)
        // The click lambda reads onDateClickListener when clicked, so a listener assigned after
        // construction still gets called.
        label?.let { setLabel(it) }
        binding.vRootEditText.setBackgroundResource(
            if(enable) ColorResources.white else ColorResources.gray_100
        )
        binding.etValue.isEnabled = enable
        additionalIinfo?.let { binding.tvAdditionalInfo.text = it }
        // Recycling is required after the typed array is read, and every value needed is already
        // copied into fields by this point.
        attributes.recycle()
    }


    private fun setLabel(text: String) {
        binding.tvLabel.text = text
        // The comparison ignores case, so "date" or "DATE" also turns the field into a click
        // target.
        if(text.equals("Date", true)){
            binding.etValue.isCursorVisible = false
            binding.etValue.isFocusable = false
            binding.etValue.setOnClickListener {
                onDateClickListener?.invoke()
            }
        }
    }

    fun setValue(value: String) {
        binding.etValue.setText(value)
    }

    fun getValue(): String {
        return binding.etValue.text.toString()
    }

    /** The hint, which stands for the value while nothing is typed. */
    fun getDefaultValue(): String = binding.etValue.hint?.toString().orEmpty()

    /** False, with the focus on the field, when it holds neither a value nor a default. */
    fun validate(): Boolean {
        // Example: empty text with hint "Room" passes, while blank text with a blank or missing
        // hint fails.
        val valid = getValue().isNotBlank() || getDefaultValue().isNotBlank()
        if (!valid) binding.etValue.requestFocus()
        return valid
    }

    fun setAdditionalInfo(value: String) {
        binding.tvAdditionalInfo.text = value
    }

    /**
     * Repeats the pairing from init: white background when enabled, gray_100 when disabled.
     */
    fun setEnable(enable: Boolean) {
        binding.etValue.isEnabled = enable
        binding.vRootEditText.setBackgroundResource(
            if(enable) ColorResources.white else ColorResources.gray_100
        )
    }
}
