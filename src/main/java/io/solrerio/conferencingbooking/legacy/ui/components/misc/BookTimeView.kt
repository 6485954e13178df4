/*
 * A compound view for a booking time range on one date: it shows start and end times, the span
 * between them, an info line and three shift checkboxes. The date, timezone, locale, info text and
 * both times are properties whose setters refresh the view through updateDisplay, so each change
 * is recomputed at once. Taps are only reported: tapping a time sends its current value as epoch
 * milliseconds through BookTimeCallback, and tapping a checkbox sends the matching ShiftType. The
 * host picks the new value and sets it back.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.checkbox.MaterialCheckBox
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.Const.ShiftType
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import app.resources.DateUtils

class BookTimeView : LinearLayoutCompat {
    private lateinit var tvInfo: AppCompatTextView
    private lateinit var tvTimeFrom: AppCompatTextView
    private lateinit var tvTimeTo: AppCompatTextView
    private lateinit var tvDuration: AppCompatTextView
    lateinit var checkAm: MaterialCheckBox
    lateinit var checkPm: MaterialCheckBox
    lateinit var checkFullday: MaterialCheckBox

    /**
     * Read from the buttonText attribute during construction. The setter only schedules a redraw,
     * and this class reads the value nowhere else.
     */
    var buttonText: String? = null
        set(value) {
            field = value
            postInvalidate()
        }

    internal var callback: BookTimeCallback? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_book_time, this, true)
        tvInfo = this.findViewById(R.id.tv_book_time_view_info)
        tvTimeFrom = this.findViewById(R.id.tv_book_time_start)
        // Reports the current start time placed on the selected date in the configured timezone,
        // so a picker can open at that value.
        tvTimeFrom.setOnClickListener {
            callback?.onTimeChanged(
                TimeType.TIME_FROM, timeToMillis(timeFrom)
            )
        }
        tvTimeTo = this.findViewById(R.id.tv_book_time_end)
        tvTimeTo.setOnClickListener {
            callback?.onTimeChanged(
                TimeType.TIME_TO, timeToMillis(timeTo)
            )
        }
        tvDuration = this.findViewById(R.id.tv_book_time_view_display)
        checkAm = this.findViewById(R.id.cb_book_time_am)
        // Checkbox clicks only report the shift. This view never unchecks the other boxes.
        checkAm.setOnClickListener {
            callback?.onShiftTypeChanged(ShiftType.AM)
        }
        checkPm = this.findViewById(R.id.cb_book_time_pm)
        checkPm.setOnClickListener {
            callback?.onShiftTypeChanged(ShiftType.PM)
        }
        checkFullday = this.findViewById(R.id.cb_book_time_fullday)
        checkFullday.setOnClickListener {
            callback?.onShiftTypeChanged(ShiftType.FULLDAY)
        }

        context.theme.obtainStyledAttributes(attrs, R.styleable.SolrerioComponentTheme, 0, 0).apply {
            try {
                buttonText = getString(R.styleable.SolrerioComponentTheme_buttonText)
            } finally {
                recycle()
            }
        }
    }

    companion object {
        const val DEFAULT_TIME_STATE = 0
    }

    fun setCallback(callback: BookTimeCallback) {
        this.callback = callback
    }

    /**
     * Property initializers assign the backing fields directly, so updateDisplay first runs when a
     * setter is called, after the views exist.
     */
    var dailyBookTime: String = ""
        set(value) {
            field = value
            updateDisplay()
        }

    var locale: String = "en"
        set(value) {
            field = value
            updateDisplay()
        }

    /**
     * Zone ID passed to TimeZone.getTimeZone, which falls back to GMT for an unrecognised ID.
     */
    var timezone: String = "UTC"
        set(value) {
            field = value
            updateDisplay()
        }

    var date: Date = Date()
        set(value) {
            field = value
            updateDisplay()
        }

    /**
     * Times are expected as HH:mm:ss strings, and only the first five characters are parsed or
     * shown. A shorter string throws from substring, and non-digits throw from toInt.
     */
    var timeFrom: String = "00:00:00"
        set(value) {
            field = value
            updateDisplay()
        }

    /**
     * Builds a fresh Calendar on every read, set to date in timezone, so callers can change it
     * without affecting each other.
     */
    private val todayCalendar: Calendar
        get() = Calendar.getInstance().apply {
            this.timeZone = TimeZone.getTimeZone(timezone)
            this.time = date
        }

    /**
     * Replaces only the hour and minute and keeps the date's seconds and milliseconds. For
     * example, 14:30:00 gives that day at 14:30 plus the date's original seconds.
     */
    fun timeToMillis(time: String): Long {
        return (todayCalendar.clone() as Calendar).let { cal ->
            cal.set(Calendar.HOUR_OF_DAY, time.substring(0, 2).toInt())
            cal.set(Calendar.MINUTE, time.substring(3, 5).toInt())
            cal.timeInMillis
        }
    }

    var timeTo: String = "23:59:59"
        set(value) {
            field = value
            updateDisplay()
        }

    fun updateDisplay() {
        tvTimeTo.text = timeTo.substring(0, 5)
        tvTimeFrom.text = timeFrom.substring(0, 5)
        tvInfo.text = dailyBookTime

        // Both ends are placed on the selected date; the text shows the span between them
        val timeFromCalendar = todayCalendar
        // The clone is taken before the start time is applied, then each calendar gets its own
        // hour and minute. Their shared seconds and milliseconds cancel out in the difference.
        val timeToCalendar = (timeFromCalendar.clone() as Calendar).let { calendar ->
            timeFromCalendar.set(Calendar.HOUR_OF_DAY, timeFrom.substring(0, 2).toInt())
            timeFromCalendar.set(Calendar.MINUTE, timeFrom.substring(3, 5).toInt())
            calendar.set(Calendar.HOUR_OF_DAY, timeTo.substring(0, 2).toInt())
            calendar.set(Calendar.MINUTE, timeTo.substring(3, 5).toInt())
            calendar
        }
        // For example, 09:00 to 17:30 gives 30,600,000 ms, and the defaults 00:00 to 23:59 give
        // 86,340,000. An end before the start gives a negative span, not a wrap to the next day.
        tvDuration.text = DateUtils.printDuration(timeToCalendar.timeInMillis - timeFromCalendar.timeInMillis, locale)
        postInvalidate()
    }

    enum class TimeType {
        TIME_FROM, TIME_TO
    }

    /**
     * selectedTimeInMillis is the time currently shown for the tapped end, not a newly chosen one.
     */
    interface BookTimeCallback {
        fun onTimeChanged(timeType: TimeType, selectedTimeInMillis: Long)
        fun onShiftTypeChanged(shiftType: ShiftType)
    }
}
