/*
 * Inflates a floating-menu item with an icon and a label, fills both once from XML attributes at
 * construction, and forwards taps on the inner root layout to onClickCallback.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import io.solrerio.conferencingbooking.R
import app.resources.StyleableResources

class ButtonFabMenuItem(context: Context, attrs: AttributeSet?) :
  LinearLayoutCompat(context, attrs) {

  private lateinit var iconView: AppCompatImageView
  private lateinit var labelView: TextView

  var onClickCallback: ((view: View) -> Unit)? = null

  init {
    LayoutInflater.from(context)
      .inflate(R.layout.component_button_fab_menu_item, this, true)

    val rootView = findViewById<LinearLayoutCompat>(R.id.root_component_btn_fab_menu_item)
    // The root is made focusable and clickable here, so it takes taps and focus whatever the
    // inflated layout declares.
    rootView.isFocusable = true
    rootView.isClickable = true
    rootView.setOnClickListener { onClickCallback?.invoke(it) }

    iconView = findViewById(R.id.iv_component_btn_fab_menu_item)
    labelView = findViewById(R.id.tv_component_btn_fab_menu_item)

    context.theme.obtainStyledAttributes(
      attrs, StyleableResources.SolrerioComponentTheme, DEFAULT_STYLE, DEFAULT_STYLE
    ).apply {
      try {
        val icon = getDrawable(StyleableResources.SolrerioComponentTheme_icon)
        // With no icon attribute the drawable is null, which leaves the image empty.
        iconView.setImageDrawable(icon)

        // All-caps is read only when label text is given; without text the label keeps its layout
        // defaults.
        getString(StyleableResources.SolrerioComponentTheme_android_text)?.let { text ->
          labelView.text = text
          labelView.isAllCaps =
            getBoolean(StyleableResources.SolrerioComponentTheme_android_textAllCaps, false)
        }
      } finally {
        recycle()
      }
    }
  }

  companion object {
    private const val DEFAULT_STYLE = 0
  }
}
