/*
 * Shows a card button with an icon and a label that switches between an idle look and an active
 * look filled with the brand colour. Icons for both states and the label come from XML attributes
 * in init, and taps on the inner root are forwarded to onClickCallback along with this card.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import app.resources.StyleableResources

class ButtonCard(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  var onClickCallback: ((buttonCard: ButtonCard) -> Unit)? = null
  var buttonText: String? = null
    set(value) {
      field = value

      // A null value leaves the existing label unchanged.
      value?.let {
        setText(it)
        postInvalidate()
      }
    }
  var active = false
    set(value) {
      field = value

      // Active uses buttonIconActive with white text; inactive uses buttonIcon, black text and a
      // clickable background. A null drawable leaves whatever icon is already shown.
      var buttonIconDrawable = buttonIcon
      val textColor: Int

      if (value) {
        buttonIconDrawable = buttonIconActive
        rootView.setBackgroundResource(R.color.solrerio_color)
        textColor = R.color.white
      } else {
        rootView.setClickableItemBackground(context)
        textColor = R.color.black
      }

      textView.setTextColor(ContextCompat.getColor(context, textColor))
      buttonIconDrawable?.let { setIcon(it) }
      postInvalidate()
    }
  private lateinit var rootView: LinearLayout
  private lateinit var iconView: ImageView
  private lateinit var textView: TextView
  /**
   * Changing either icon does not redraw the view until active is assigned again.
   */
  var buttonIcon: Drawable? = null
  var buttonIconActive: Drawable? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.view_button_card, this, true)

    rootView = findViewById(R.id.root_v_button_card)
    rootView.setOnClickListener { onClickCallback?.invoke(this@ButtonCard) }
    iconView = findViewById(R.id.iv_v_button_card)
    textView = findViewById(R.id.tv_v_button_card)

    context.theme.obtainStyledAttributes(
      attrs, StyleableResources.SolrerioComponentTheme, DEFAULT_STYLE, DEFAULT_STYLE
    ).apply {
      try {
        // Both icons are read before active is assigned because the active setter picks its
        // drawable from them; that setter also needs rootView and textView, found above.
        buttonIcon = getDrawable(StyleableResources.SolrerioComponentTheme_buttonIcon)
        buttonIconActive = getDrawable(StyleableResources.SolrerioComponentTheme_buttonIconActive)
        buttonText = getString(StyleableResources.SolrerioComponentTheme_buttonText)
        active = getBoolean(StyleableResources.SolrerioComponentTheme_active, false)
      } finally {
        recycle()
      }
    }
  }

  private fun setIcon(icon: Drawable) {
    iconView.setImageDrawable(icon)
  }

  private fun setText(text: String) {
    textView.text = text
  }

  companion object {
    private const val DEFAULT_STYLE = 0
  }
}
