/*
 * Renders a month calendar as a seven-column grid of 42 day cells, with a title and labels for the
 * neighbouring months, and uses CalendarViewAdapter to draw the cells. refresh sets baseCalendar
 * to today's local midnight and builds the day list for the month that is monthOffset months away.
 * It then pushes that list, with the selection, reservations and active dates, into the adapter.
 * Month navigation changes monthOffset, clears the single selection, rebuilds the grid and only
 * then reports to the month-changed listener. Taps come up from the adapter callback into
 * selectedTime and selectedDates before the date-selected listener and the title update run.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import app.resources.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("ViewConstructor")
class CalendarView(
        context: Context,
        attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {

    /**
     * Midnight of today in timeZone, recomputed on every refresh; isTodaySelected compares
     * selected dates against it.
     */
    var currentTime: Long = 0
        private set
    /**
     * Months between the displayed month and today's month; 0 is the current month and -1 the
     * previous one.
     */
    var monthOffset: Int = DEFAULT_OFFSET
    /**
     * The view's own copy of the last date reported by the adapter callback or by setSelectedTime.
     * It can differ from the adapter's selectedTime, which after a tap is the earliest selected
     * date.
     */
    private var selectedTime: Long = 0

    /**
     * refresh sets these to local midnight of the first and of the last day of the displayed
     * month, e.g. 1 and 29 February in a leap year.
     */
    var minTimeInMillis: Long = 0
    var maxTimeInMillis: Long = 0

    private var onDateSelectedListener: ((CalendarView, Long) -> Unit)? = null
    private var onMonthChangedListener: ((Int, Long) -> Unit)? = null

    internal lateinit var calendarContainer: LinearLayoutCompat
    internal lateinit var prevMonthView: AppCompatTextView
    internal lateinit var nextMonthView: AppCompatTextView
    private lateinit var currentMonthView: AppCompatTextView
    internal lateinit var toggleButton: AppCompatImageView

    private lateinit var calendarAdapter: CalendarViewAdapter

    /**
     * Holds today's local midnight after refresh; the other calendars here are cloned from it, so
     * they share its time zone.
     */
    private val baseCalendar = Calendar.getInstance()

    /**
     * Replacing the list rebinds every cell, so reservation marks update without a full refresh.
     */
    var reservationList: List<Long> = listOf()
    set(value) {
        field = value
        calendarAdapter.reservations = value
        calendarAdapter.notifyDataSetChanged()
    }

    var activeDateList: List<Long> = listOf()
    set(value) {
        field = value
        calendarAdapter.activeDates = value
        calendarAdapter.notifyDataSetChanged()
    }

    // Configuration
    var monthNameOnly: Boolean = true
    val selectedDates = mutableSetOf<Long>()
    var timeZone: String = "UTC"
    var language: String = "en"
    private val navigationEnabled: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true)

        prevMonthView = findViewById(R.id.tv_calendar_view_month_prev)
        prevMonthView.setOnClickListener { prevMonth() }

        nextMonthView = findViewById(R.id.tv_calendar_view_month_next)
        nextMonthView.setOnClickListener { nextMonth() }

        currentMonthView = findViewById(R.id.tv_calendar_view_month_current)
        calendarContainer = findViewById(R.id.container_view_calendar)

        toggleButton = findViewById(R.id.btn_calendar_view_toggle)
        toggleButton.setOnClickListener {
            // Switches between the month grid and the single-date title
            monthNameOnly = !monthNameOnly
            calendarContainer.visibility = if (monthNameOnly) View.VISIBLE else View.GONE
            updateMonthTitle()
        }

        calendarAdapter = CalendarViewAdapter()
        // selectedTime and selectedDates are updated even when no outside listener is set; the
        // title is only redrawn when one is set.
        calendarAdapter.onDateSelectedListener = { millis, selectedSet ->
            selectedTime = millis
            selectedDates.clear()
            selectedDates.addAll(selectedSet)

            onDateSelectedListener?.let { listener ->
                listener.invoke(this, millis)
                updateMonthTitle()
            }
        }

        // Seven columns, one per weekday starting on Sunday, so the 42 dates fill six rows.
        val lm = GridLayoutManager(context, 7)

        val rv = findViewById<RecyclerView>(R.id.rv_calendar_view_date)
        rv.layoutManager = lm
        rv.setHasFixedSize(true)
        rv.itemAnimator = DefaultItemAnimator()
        rv.adapter = calendarAdapter

        // Builds the first grid so the title and labels show the current month straight away.
        refresh()
    }

    /**
     * Returns the selected date when the adapter has one. Otherwise it returns today's date for
     * the current month, or the 1st of any other month; for example, offset 2 gives the 1st two
     * months ahead.
     */
    private fun getActiveCalendar(): Calendar {
        val calendar = baseCalendar.clone() as Calendar
        val selectedTime = calendarAdapter.selectedTime

        if (selectedTime > 0) {
            calendar.timeInMillis = selectedTime
        } else {
            calendar.add(Calendar.MONTH, monthOffset)
            if (monthOffset == 0) {
                calendar[Calendar.DATE] = baseCalendar[Calendar.DATE]
            }
            else {
                calendar[Calendar.DATE] = 1
            }
        }

        return calendar
    }

    private fun nextMonth() {
        if(navigationEnabled) {
            monthOffset += 1
            // Clearing first means refresh hands a non-positive selection to the adapter, so
            // getActiveCalendar falls back to monthOffset. This holds because 0 is normalized to
            // midnight of the day containing the epoch, which is never after 0.
            setSelectedTime(0)
            // The listener runs only after the grid and the title show the new month.
            refresh {
                notifyMonthChanged()
            }
        }
    }

    private fun prevMonth() {
        if(navigationEnabled) {
            monthOffset -= 1
            setSelectedTime(0)
            refresh {
                notifyMonthChanged()
            }
        }
    }

    private fun notifyMonthChanged() {
        val now = getActiveCalendar()
        // Reports the offset together with either the 1st of the shown month or, for offset 0,
        // today.
        onMonthChangedListener?.invoke(monthOffset, now.timeInMillis)
    }

    fun setOnDateSelectedListener(listener: (CalendarView, Long) -> Unit) {
        onDateSelectedListener = listener
    }

    fun setOnMonthChangedListener(listener: (Int, Long) -> Unit) {
        onMonthChangedListener = listener
    }

    val currentSelectedTime: Long
        get() = selectedTime

    /**
     * Reads the adapter's value, which tap handling sets to the earliest selected date.
     */
    fun getSelectedTime(): Long = calendarAdapter.selectedTime

    internal fun updateMonthTitle() {
        val now = getActiveCalendar()
        val formattedDate = if (monthNameOnly) {
            val format = SimpleDateFormat("MMMM", Locale(language))
            format.timeZone = TimeZone.getTimeZone(timeZone)
            format.format(Date(now.timeInMillis))
        } else {
            // Lowercasing lets a code such as "JA" pick the same pattern; any code other than ja
            // or ko uses the day-month-year layout.
            val lang = language.lowercase(Locale.ROOT)
            val dateFormat = when (lang) {
                "ja" -> {
                    "EEEE, yyyy年 MMM dd日付"
                }
                "ko" -> {
                    "EEEE, yyyy년 MMM dd일"
                }
                else -> {
                    "EEEE, dd MMMM yyyy"
                }
            }
            val format = SimpleDateFormat(dateFormat, Locale(lang))
            format.timeZone = TimeZone.getTimeZone(timeZone)
            format.format(Date(now.timeInMillis))
        }

        currentMonthView.text = formattedDate
    }

    fun refresh(block: (() -> Unit)? = null) {
        val currentTimeMillis = Date()
        baseCalendar.time = currentTimeMillis
        // Setting the zone after the instant makes the fields below be read and zeroed in
        // timeZone, so midnight is local to that zone.
        baseCalendar.timeZone = TimeZone.getTimeZone(timeZone)

        // Normalize currentTime to midnight (00:00:00)
        baseCalendar[Calendar.HOUR_OF_DAY] = 0
        baseCalendar[Calendar.MINUTE] = 0
        baseCalendar[Calendar.SECOND] = 0
        baseCalendar[Calendar.MILLISECOND] = 0

        currentTime = baseCalendar.timeInMillis
        val currentDayOfMonth = baseCalendar[Calendar.DATE]

        var apparentCalendar = baseCalendar.clone() as Calendar
        if (monthOffset != 0) {
            apparentCalendar.add(Calendar.MONTH, monthOffset)
        }

        // Set to first day of month for calculations
        apparentCalendar[Calendar.DATE] = 1
        minTimeInMillis = apparentCalendar.timeInMillis

        val maxDateCal = apparentCalendar.clone() as Calendar
        // Midnight at the start of the last day, not the end of that day.
        maxDateCal[Calendar.DATE] = apparentCalendar.getActualMaximum(Calendar.DATE) // Get last day of month
        maxTimeInMillis = maxDateCal.timeInMillis

        // In java.util.Calendar, the days SUNDAY (1), MONDAY (2), ..., SATURDAY (7).
        // 获取第一个月1号所在的星期数的具体值
        val dayFrontOfMonth: Int = apparentCalendar[Calendar.DAY_OF_WEEK]

        // Number of days of the previous month shown before the 1st (weeks start on Sunday)
        val dayNumberOfLastMonth = 6 - (Calendar.SATURDAY - dayFrontOfMonth)

        // dayNumberOfLastMonth works out to the DAY_OF_WEEK of the 1st minus 1. If the 1st is a
        // Wednesday (4), the grid starts three days earlier on Sunday; a month that starts on
        // Sunday needs no leading days.
        val tempCalendar = apparentCalendar.clone() as Calendar

        // 上个月还剩几天，就往前提取几天
        if (dayNumberOfLastMonth > 0) {
            tempCalendar.add(Calendar.DATE, dayNumberOfLastMonth.times(-1))
        }

        val dates = mutableListOf<Long>()

        // 42 cells cover six full weeks, which is enough for any month plus its leading days from
        // the previous month.
        for (i in 0 until 42) {
            dates.add(tempCalendar.timeInMillis)
            tempCalendar.add(Calendar.DATE, 1)
        }

        // Passing getSelectedTime keeps the adapter's current selection across rebuilds.
        calendarAdapter.setDataList(dates.toList(), getSelectedTime(), timeZone, reservationList, activeDateList)
        updateMonthTitle()

        // Keeps today's day of month, which Calendar.add clamps; for example, 31 January plus one
        // month becomes the last day of February, so the labels still name the adjacent months.
        val tempMonthCalendar = baseCalendar.clone() as Calendar
        if (monthOffset != 0) {
            tempMonthCalendar.add(Calendar.MONTH, monthOffset)
        }
        val prevCalendar = tempMonthCalendar.clone() as Calendar
        prevCalendar.add(Calendar.MONTH, -1)
        val nextCalendar = tempMonthCalendar.clone() as Calendar
        nextCalendar.add(Calendar.MONTH, 1)

        prevMonthView.text = DateUtils.formatMonth(prevCalendar.timeInMillis, language, timeZone)
        nextMonthView.text = DateUtils.formatMonth(nextCalendar.timeInMillis, language, timeZone)

        block?.invoke();
    }

    fun isTodaySelected(): Boolean {
        // Selected dates are cell values built from the same local midnight as currentTime, so an
        // exact match means today is selected.
        return !this.selectedDates.none { it == this.currentTime }
    }

    fun setMultiDayMode(multiple: Boolean) {
        if (!multiple) {
            // Collapsing to one date only happens when several are selected; it keeps the view's
            // selectedTime and copies it into the adapter's set.
            if (selectedDates.size > 1) {
                selectedDates.clear()
                selectedDates.add(selectedTime)
                val selectedSet = selectedDates.toList()
                calendarAdapter.selectedSet.clear()
                calendarAdapter.selectedSet.addAll(selectedSet)
                calendarAdapter.notifyDataSetChanged()
            }
        }
        calendarAdapter.multiDayMode = multiple
    }

    fun setSelectedDate(list: List<Long>) {
        // Replaces both the view's set and the adapter's set; selectedTime is left unchanged.
        selectedDates.clear()
        selectedDates.addAll(list)

        calendarAdapter.selectedSet.clear()
        calendarAdapter.selectedSet.addAll(list)

        calendarAdapter.notifyDataSetChanged()
    }

    fun setSelectedTime(time: Long) {
        // Cloning baseCalendar keeps its time zone, so the result lines up with the grid cell
        // values; for example, 14:30 on a day becomes 00:00 that day.
        val cal = baseCalendar.clone() as Calendar
        cal.timeInMillis = time
        // normalize
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        selectedTime = cal.timeInMillis
        calendarAdapter.selectedTime = cal.timeInMillis
        calendarAdapter.notifyDataSetChanged()
        postInvalidate()

    }


    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
