/*
 * Builds a toolbar from a back button and two title views, and the toolbarNewline attribute read
 * at inflation decides which of the two is shown. setTitle and setTitleColor write to both title
 * views, so whichever one is visible shows the same text and color.
 */
package io.solrerio.core.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.SolrerioToolbarBinding
import app.resources.StyleableResources

class SolrerioToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var _binding: SolrerioToolbarBinding? = null
    private val binding get() = _binding!!
    private var title: String? = null
    private var isNewline: Boolean = false

    init {
        _binding = SolrerioToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        val attributes =
            context.theme.obtainStyledAttributes(attrs, StyleableResources.SolrerioToolbar, 0, 0)
        title = attributes.getString(StyleableResources.SolrerioToolbar_toolbarTitle)
        // The title is set before visibility is decided, which works because setTitle fills both
        // views.
        title?.let { setTitle(it) }
        isNewline =
            attributes.getBoolean(StyleableResources.SolrerioToolbar_toolbarNewline, false)
        // Exactly one title view ends up VISIBLE, and the other is GONE, so it takes no layout
        // space.
        if (isNewline) {
            binding.tvToolbarTitleNewline.visibility = View.VISIBLE
            binding.tvToolbarTitle.visibility = View.GONE
        } else {
            binding.tvToolbarTitleNewline.visibility = View.GONE
            binding.tvToolbarTitle.visibility = View.VISIBLE
        }
        attributes.recycle()
    }

    fun hideBackButton() {
        // INVISIBLE keeps the button's space, so the title does not shift when the button hides.
        binding.btnBack.visibility = View.INVISIBLE
    }

    fun onBackClicked(onclickBack: () -> Unit) {
        // Replaces any earlier listener, so only the latest callback runs.
        binding.btnBack.setOnClickListener { onclickBack.invoke() }
    }

    fun setTitle(title: String) {
        binding.tvToolbarTitle.text = title
        binding.tvToolbarTitleNewline.text = title
    }

    fun setTitleColor(colorResId: Int) {
        binding.tvToolbarTitle.setTextColor(
            ContextCompat.getColor(context, colorResId)
        )
        binding.tvToolbarTitleNewline.setTextColor(
            ContextCompat.getColor(context, colorResId)
        )
    }

    fun showBackButton() {
        binding.btnBack.visibility = View.VISIBLE
    }
}
