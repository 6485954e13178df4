/*
 * Inflates a square booking button into itself and exposes title, subtitle, badge and enabled
 * state as properties whose setters write straight into the child views. Initial values come from
 * the SolrerioButtonBookSquare XML attributes read in init, and because init assigns them through
 * the same setters, XML and code share one update path. Taps on the inner root layout go to
 * onClickCallback, which can be set or replaced any time after construction. An icon-mode
 * attribute decides once, at inflation, whether the icon or the title text is visible.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import app.resources.StyleableResources

class ButtonBookSquare(context: Context, attrs: AttributeSet?) :
  LinearLayoutCompat(context, attrs) {
  lateinit var boxView: LinearLayoutCompat
  private lateinit var rootView: LinearLayoutCompat
  private lateinit var badgeView: View
  private lateinit var titleView: TextView
  private lateinit var iconView: ImageView
  private lateinit var subtitleView: TextView
  /**
   * Assigning null keeps the previously shown title, because setButtonTitle only writes when the
   * stored value is non-null.
   */
  var title: String? = null
    set(value) {
      field = value
      setButtonTitle(value)
      postInvalidate()
    }
  var subtitle: String? = null
    set(value) {
      field = value
      setButtonSubtitle(value)
      postInvalidate()
    }
  var showBadge: Boolean = false
    set(value) {
      field = value
      badgeView.visibility = if (value) View.VISIBLE else View.GONE
      postInvalidate()
    }
  var enable: Boolean = true
    set(value) {
      field = value
      setButtonEnable(value)
      postInvalidate()
    }

  var onClickCallback: ((View) -> Unit)? = null

  init {
    LayoutInflater.from(getContext()).inflate(R.layout.component_button_book_square, this, true)

    boxView = findViewById(R.id.box_component_button_square)
    rootView = findViewById(R.id.root_component_book_square)
    badgeView = findViewById(R.id.v_component_button_book_square_badge)
    titleView = findViewById(R.id.tv_component_button_book_square_title)
    iconView = findViewById(R.id.iv_component_button_book_square_interval)
    subtitleView = findViewById(R.id.tv_component_button_book_book_square_subtitle)

    // The setters called below touch the child views, so the attributes must be read only after
    // every findViewById above has filled the lateinit fields.
    context.theme.obtainStyledAttributes(
      attrs,
      StyleableResources.SolrerioButtonBookSquare,
      DEFAULT_STYLE,
      DEFAULT_STYLE
    ).apply {
      try {
        title = getString(StyleableResources.SolrerioButtonBookSquare_title)

        val icon = getDrawable(StyleableResources.SolrerioButtonBookSquare_iconSrc)
        icon?.let { iconView.setImageDrawable(icon) }

        val isIconMode = getBoolean(StyleableResources.SolrerioButtonBookSquare_iconMode, false)

        if (isIconMode) {
          titleView.visibility = View.GONE
          iconView.visibility = View.VISIBLE
        } else {
          iconView.visibility = View.GONE
          titleView.visibility = View.VISIBLE
        }

        subtitle = getString(StyleableResources.SolrerioButtonBookSquare_subtitle)
        showBadge = getBoolean(StyleableResources.SolrerioButtonBookSquare_showBadge, false)
        // With no attribute the button starts enabled, which also installs the clickable
        // background through setButtonEnable.
        enable = getBoolean(StyleableResources.SolrerioButtonBookSquare_enable, true)

        rootView.setOnClickListener { onClickCallback?.invoke(it) }

      } finally {
        recycle()
      }
    }
  }

  /**
   * Enabled gives the box its normal shape and the root a clickable background; disabled uses the
   * disabled shape and a transparent root, while the click listener stays attached in both cases.
   */
  private fun setButtonEnable(enable: Boolean) {
    if (enable) {
      boxView.setBackgroundResource(R.drawable.shape_timemenu_book_home)
      rootView.setClickableItemBackground(context)
    } else {
      boxView.setBackgroundResource(R.drawable.shape_timemenu_book_home_disabled)
      rootView.setBackgroundResource(R.color.transparent)
    }
  }

  private fun setButtonSubtitle(subtitle: String?) {
    // The setter stores the field before calling this, so checking the property is the same as
    // checking the argument; a null subtitle leaves the old text in place.
    this.subtitle?.let {
      this.subtitleView.text = subtitle
    }
  }

  private fun setButtonTitle(title: String?) {
    this.title?.let {
      this.titleView.text = title
    }
  }

  companion object {
    private const val DEFAULT_STYLE = 0
  }
}
