// Stand-in for material-calendarview 2.x's MaterialCalendarView, which isn't served here (only 1.4.x, with
// another API): a month calendar View with the members SolrerioCalendarView and its binding call. It draws one
// month as a 6 x 7 grid of days styled by the decorators, lets a day be picked within the minimum and maximum
// dates, and moves a month on a sideways fling (or the top bar's arrows, when the bar is shown).
package com.prolificinteractive.materialcalendarview

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields
import java.util.Locale
import kotlin.math.abs

class MaterialCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnDateSelectedListener {
        fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean)
    }

    fun interface OnMonthChangedListener {
        fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay)
    }

    inner class State {
        fun edit() = StateBuilder()
    }

    inner class StateBuilder {
        private var min = minimumDate
        private var max = maximumDate
        fun setMinimumDate(day: CalendarDay?) = apply { min = day }
        fun setMaximumDate(day: CalendarDay?) = apply { max = day }
        fun commit() {
            minimumDate = min
            maximumDate = max
            selectedDates.removeAll { !inRange(it.date) }
            min?.let { if (month.isBefore(YearMonth.from(it.date))) month = YearMonth.from(it.date) }
            max?.let { if (month.isAfter(YearMonth.from(it.date))) month = YearMonth.from(it.date) }
            render()
        }
    }

    private var month: YearMonth = YearMonth.now()
    private var minimumDate: CalendarDay? = null
    private var maximumDate: CalendarDay? = null
    private var selectionMode = SELECTION_MODE_SINGLE
    private var showOtherDates = SHOW_DECORATED_DISABLED
    private val decorators = ArrayList<DayViewDecorator>()
    private val selectedDates = LinkedHashSet<CalendarDay>()
    private var dateListener: OnDateSelectedListener? = null
    private var monthListener: OnMonthChangedListener? = null

    private val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    private val title = TextView(context).apply { gravity = Gravity.CENTER }
    private val topbar = LinearLayout(context)
    private val cells = ArrayList<TextView>()

    private val flings = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (abs(velocityX) <= abs(velocityY)) return false
            showMonth(if (velocityX < 0) month.plusMonths(1) else month.minusMonths(1))
            return true
        }
    })

    init {
        orientation = VERTICAL
        topbar.addView(arrow("<") { showMonth(month.minusMonths(1)) })
        topbar.addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        topbar.addView(arrow(">") { showMonth(month.plusMonths(1)) })
        addView(topbar)
        addView(row().apply {
            for (i in 0L until 7L) addView(cell().apply {
                text = firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault())
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        })
        repeat(6) {
            addView(row().apply {
                repeat(7) {
                    val day = cell().apply { setOnClickListener { onDayClicked(tag as CalendarDay) } }
                    cells.add(day)
                    addView(day, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                }
            })
        }
        render()
    }

    fun setShowOtherDates(flags: Int) {
        showOtherDates = flags
        render()
    }

    /**
     * Any mode other than SELECTION_MODE_NONE acts here as single selection, since this stub has
     * no multiple or range mode, unlike the library, which also offers SELECTION_MODE_MULTIPLE and
     * SELECTION_MODE_RANGE.
     */
    fun setSelectionMode(mode: Int) {
        selectionMode = mode
        if (mode == SELECTION_MODE_NONE) selectedDates.clear()
        render()
    }

    fun addDecorators(decorators: List<DayViewDecorator>) {
        this.decorators.addAll(decorators)
        render()
    }

    fun invalidateDecorators() = render()

    fun setOnDateChangedListener(listener: OnDateSelectedListener?) {
        dateListener = listener
    }

    fun setOnMonthChangedListener(listener: OnMonthChangedListener?) {
        monthListener = listener
    }

    fun setTopbarVisible(visible: Boolean) {
        topbar.visibility = if (visible) VISIBLE else GONE
    }

    fun state() = State()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (flings.onTouchEvent(ev)) return true
        return super.dispatchTouchEvent(ev)
    }

    private fun inRange(date: LocalDate) =
        minimumDate?.let { !date.isBefore(it.date) } != false && maximumDate?.let { !date.isAfter(it.date) } != false

    private fun showMonth(target: YearMonth) {
        minimumDate?.let { if (target.isBefore(YearMonth.from(it.date))) return }
        maximumDate?.let { if (target.isAfter(YearMonth.from(it.date))) return }
        month = target
        render()
        monthListener?.onMonthChanged(this, CalendarDay.from(target.atDay(1)))
    }

    private fun onDayClicked(day: CalendarDay) {
        if (selectionMode == SELECTION_MODE_NONE) return
        val selected = selectedDates.remove(day).not()
        if (selected) {
            selectedDates.clear()
            selectedDates.add(day)
        }
        dateListener?.onDateSelected(this, day, selected)
        if (YearMonth.from(day.date) != month) showMonth(YearMonth.from(day.date)) else render()
    }

    private fun render() {
        title.text = month.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
        val first = month.atDay(1)
        val start = first.minusDays(((first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
        cells.forEachIndexed { i, cell ->
            val date = start.plusDays(i.toLong())
            val day = CalendarDay.from(date)
            val facade = DayViewFacade()
            decorators.filter { it.shouldDecorate(day) }.forEach { it.decorate(facade) }
            val inMonth = YearMonth.from(date) == month
            val inRange = inRange(date)
            val shown = (inMonth || showOtherDates and SHOW_OTHER_MONTHS != 0) &&
                (inRange || showOtherDates and SHOW_OUT_OF_RANGE != 0) &&
                (!facade.daysDisabled || showOtherDates and SHOW_DECORATED_DISABLED != 0)
            val text = SpannableString(date.dayOfMonth.toString())
            facade.spans.forEach { text.setSpan(it, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            cell.tag = day
            cell.text = text
            cell.background = facade.background
            cell.isSelected = day in selectedDates
            cell.isEnabled = inRange && !facade.daysDisabled
            cell.visibility = if (shown) VISIBLE else INVISIBLE
        }
    }

    private fun row() = LinearLayout(context).apply { orientation = HORIZONTAL }

    private fun cell() = TextView(context).apply {
        gravity = Gravity.CENTER
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
    }

    private fun arrow(label: String, onClick: () -> Unit) = cell().apply {
        text = label
        setOnClickListener { onClick() }
    }

    companion object {
        const val SELECTION_MODE_NONE = 0
        const val SELECTION_MODE_SINGLE = 1

        // Flags of setShowOtherDates: which days outside the pickable ones are still drawn.
        private const val SHOW_OTHER_MONTHS = 1
        private const val SHOW_OUT_OF_RANGE = 2
        private const val SHOW_DECORATED_DISABLED = 4
    }
}
