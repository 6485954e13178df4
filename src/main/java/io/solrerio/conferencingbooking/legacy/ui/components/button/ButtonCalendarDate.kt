/*
 * Draws one calendar day cell whose text styling follows three flags: active (bold brand colour or
 * normal grey), selected (bold white on a filled circle, overriding active) and current (a
 * separate indicator shown or hidden). Clearing selected re-applies the active style, so the look
 * depends on both flags together. Taps on the text report the cell and its time to onTimeSelected
 * unless the cell was disabled through setEnabled or the android:enabled attribute. Initial flags
 * and text are read from XML in init through the same setters code uses.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import app.resources.StyleableResources

class ButtonCalendarDate(context: Context, attrs: AttributeSet?) :
  LinearLayout(context, attrs) {
  private lateinit var currentIndicator: View
  private lateinit var textView: AppCompatTextView
  /**
   * Value passed to onTimeSelected; it is read at tap time, so changing it later changes what
   * later taps report. Starts at 0.
   */
  var time: Long = 0
  var onTimeSelected: ((button: ButtonCalendarDate, millis: Long) -> Unit)? =
    null
  private var clickable: Boolean = true

  var active: Boolean = false
    set(value) {
      field = value

      applyActiveStyle(value)
      postInvalidate()
    }

  var stateSelected: Boolean = false
    set(value) {
      field = value

      if (value) {
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextColor(
          ContextCompat.getColor(
            textView.context,
            R.color.white
          )
        )
        textView.background = ContextCompat.getDrawable(
          textView.context,
          R.drawable.circle_fill_solrerio
        )
      } else {
        // Dropping the circle alone would leave white bold text on no background, so the style for
        // the current active flag is restored.
        textView.background = null
        applyActiveStyle(active)
      }

      postInvalidate()
    }

  var stateCurrent: Boolean = false
    set(value) {
      field = value

      if (value) {
        currentIndicator.show()
      } else {
        currentIndicator.hide()
      }

      postInvalidate()
    }

  var buttonText: String? = null
    set(value) {
      field = value

      textView.text = value ?: ""
      postInvalidate()
    }

  init {
    LayoutInflater.from(context).inflate(R.layout.view_button_calendar_date, this, true)

    currentIndicator = findViewById(R.id.v_btn_calendar_date)
    textView = findViewById(R.id.tv_btn_calendar_date)

    context.theme.obtainStyledAttributes(
      attrs,
      StyleableResources.SolrerioComponentTheme,
      DEFAULT_STYLE,
      DEFAULT_STYLE
    ).apply {
      try {
        // active is assigned before stateSelected, so a cell that starts both active and selected
        // shows the selected look on top.
        active = getBoolean(StyleableResources.SolrerioComponentTheme_active, false)
        stateSelected = getBoolean(StyleableResources.SolrerioComponentTheme_stateSelected, false)
        stateCurrent = getBoolean(StyleableResources.SolrerioComponentTheme_stateCurrent, false)
        buttonText = getString(StyleableResources.SolrerioComponentTheme_buttonText)
        clickable =
          getBoolean(StyleableResources.SolrerioComponentTheme_android_enabled, true)
        setButtonClickable(clickable)
      } finally {
        recycle()
      }
    }
  }

  private fun setButtonClickable(clickable: Boolean) {
    this.clickable = clickable

    // The listener is replaced on each call and checks the flag only when tapped, so a disabled
    // cell still receives taps but does not call onTimeSelected.
    textView.setOnClickListener {
      if (this@ButtonCalendarDate.clickable) {
        onTimeSelected?.invoke(this@ButtonCalendarDate, time)
      }
    }

    postInvalidate()
  }

  private fun applyActiveStyle(isActive: Boolean) {
    if (isActive) {
      textView.setTypeface(null, Typeface.BOLD)
      textView.setTextColor(
        ContextCompat.getColor(
          textView.context,
          R.color.solrerio_color
        )
      )
    } else {
      textView.setTypeface(null, Typeface.NORMAL)
      textView.setTextColor(
        ContextCompat.getColor(
          textView.context,
          R.color.grey_3
        )
      )
    }
  }

  override fun setEnabled(isEnabled: Boolean) {
    super.setEnabled(isEnabled)
    setButtonClickable(isEnabled)
  }

  companion object {
    private const val DEFAULT_STYLE = 0
  }
}
