/*
 * A view that shows a number beside a unit label and, when tapped, reports that pair to
 * onSelectionChanged. It inflates its own layout and then reads interval and unitType from XML
 * attributes. Both setters write straight into the inflated text views, so those views must be
 * looked up before the first assignment.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.resources.StyleableResources
import io.solrerio.conferencingbooking.R

class ButtonQuickBook @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : LinearLayoutCompat(context, attrs) {

    enum class UnitType {
        MINUTES, HOUR, HOURS, NONE
    }

    private lateinit var tvInterval: TextView
    private lateinit var tvUnit: TextView

    /**
     * The initial 0 is stored without running the setter, so the text view only changes once init
     * or a caller assigns a value.
     */
    var interval = 0
        set(value) {
            field = value
            tvInterval.text = value.toString()
            postInvalidate()
        }

    var unitType = UnitType.MINUTES
        set(value) {
            field = value
            val unit = when (field) {
                UnitType.MINUTES -> R.string.mins_uncap
                UnitType.HOUR -> R.string.hour_uncap
                UnitType.HOURS -> R.string.hours_uncap
                else -> 0
            }
            // NONE maps to 0 above, which clears the label instead of loading a string.
            tvUnit.text = if (unit > 0) context.getString(unit) else ""
            postInvalidate()
        }

    var onSelectionChanged: ((interval: Int, unit: UnitType) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.button_quick_book, this, true)
        findViewById<LinearLayoutCompat>(R.id.root_button_quick_book).setOnClickListener {
            onSelectionChanged?.invoke(interval, unitType)
        }
        tvInterval = findViewById(R.id.tv_button_quick_book_interval)
        tvUnit = findViewById(R.id.tv_button_quick_book_unit)

        val a = context.theme.obtainStyledAttributes(attrs, StyleableResources.SolrerioButtonQuickBook, 0, 0)

        try {
            // The attribute is read as text and parsed, so it must hold a decimal integer; when it
            // is absent the interval becomes 0.
            interval = a.getString(StyleableResources.SolrerioButtonQuickBook_interval)?.toInt()
                ?: 0
            // The attribute's integer picks the unit: 0, 1 and 2 give MINUTES, HOUR and HOURS, and
            // any other value gives NONE. So interval "3" with unitType 2 shows 3 beside the hours
            // label.
            unitType = when (
                a.getInt(StyleableResources.SolrerioButtonQuickBook_unitType, 0)
            ) {
                0 -> UnitType.MINUTES
                1 -> UnitType.HOUR
                2 -> UnitType.HOURS
                else -> UnitType.NONE
            }
        } finally {
            a.recycle()
        }
    }
}
