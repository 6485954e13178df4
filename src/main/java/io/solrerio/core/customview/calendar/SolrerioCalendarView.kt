/*
 * Shows a month calendar whose days can be picked only when they fall inside a caller-set range of
 * active days. Five decorators read the shared sets activeDates and selectedDates and the field
 * currentMonth to style and enable each day cell. Every change to that state is followed by
 * invalidateDecorators, so the calendar asks the decorators again. A tap goes through the
 * date-changed listener into handleDateSelection, which edits selectedDates under single or
 * multiple selection rules. A month swipe updates currentMonth and relabels the three month text
 * views.
 */
package io.solrerio.core.customview.calendar

import android.content.Context
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.SolrerioCalendarViewBinding
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import app.resources.ColorResources
import app.resources.DrawableResources
import app.resources.StyleResources

class SolrerioCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Read by OutOfMonthDayDecorator and updateMonthTextStyles; only the month-changed listener
     * reassigns it after construction.
     */
    private var currentMonth = YearMonth.now()
    private val binding: SolrerioCalendarViewBinding =
        SolrerioCalendarViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Captured once at construction; setActiveDaysRange counts from this day, even if the view
     * outlives the date.
     */
    private val today = CalendarDay.today()
    /**
     * Shared with the decorators; mutableSetOf keeps insertion order, so getCustomSelectedDates
     * returns days in the order they were picked.
     */
    private val selectedDates = mutableSetOf<CalendarDay>()
    private val activeDates = mutableSetOf<CalendarDay>()
    /**
     * False means single selection: a new tap replaces the previous day instead of adding to it.
     */
    private var isMultipleDaysSelectionEnabled = false

    companion object {
        const val IsoSec: String = "yyyy-MM-dd'T'HH:mm:ss"
        const val MMM: String = "MMM"
    }

    /**
     * Applies to every day in selectedDates, whether or not it is still active, giving bold white
     * text on an orange circle.
     */
    inner class SelectedDayDecorator(private val context: Context) : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay?): Boolean {
            return selectedDates.contains(day)
        }

        override fun decorate(view: DayViewFacade?) {
            if (view != null) {
                view.addSpan(object : StyleSpan(Typeface.BOLD) {})
            }
            if (view != null) {
                view.addSpan(object : ForegroundColorSpan(ContextCompat.getColor(context, ColorResources.white)) {})
            }
            if (view != null) {
                view.setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableResources.circle_primary_orange)!!)
            }
        }
    }

    /**
     * Its predicate matches ActiveDayDecorator's, so an active unselected day gets this white
     * background as well as that decorator's bold orange text.
     */
    inner class UnselectedDayDecorator(private val context: Context) : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay?): Boolean {
            return day != null && activeDates.contains(day) && !selectedDates.contains(day)
        }

        override fun decorate(view: DayViewFacade?) {
            if (view != null) {
                view.setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableResources.bg_white)!!)
            }
            if (view != null) {
                view.addSpan(object : StyleSpan(Typeface.BOLD) {})
            }
            if (view != null) {
                view.addSpan(object : ForegroundColorSpan(ContextCompat.getColor(context, ColorResources.primaryOrange)) {})
            }
        }
    }

    /**
     * Greys cells from neighbouring months; with currentMonth in March, a February 28 cell in the
     * first row differs in YearMonth and returns true.
     */
    inner class OutOfMonthDayDecorator(private val context: Context) : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay?): Boolean {
            if (day == null) {
                return false
            }
            val yearMonth = YearMonth.from(day.date)
            return yearMonth != currentMonth
        }

        override fun decorate(view: DayViewFacade?) {
            view?.addSpan(object : ForegroundColorSpan(
                ContextCompat.getColor(context, ColorResources.gray_200)
            ) {})
        }
    }

    /**
     * Besides styling, it re-enables the cell with setDaysDisabled(false), which
     * DisabledDayDecorator may otherwise switch off.
     */
    inner class ActiveDayDecorator(private val context: Context) : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay?): Boolean {
            return day != null && activeDates.contains(day) && !selectedDates.contains(day)
        }

        override fun decorate(view: DayViewFacade?) {
            if (view != null) {
                view.addSpan(object : StyleSpan(Typeface.BOLD) {})
            }
            if (view != null) {
                view.addSpan(object : ForegroundColorSpan(ContextCompat.getColor(context, ColorResources.primaryOrange)) {})
            }
            if (view != null) {
                view.setDaysDisabled(false)
            }
        }
    }

    /**
     * activeDates starts empty, so every day is disabled until setActiveDaysRange is called with a
     * null or non-negative value.
     */
    inner class DisabledDayDecorator(private val context: Context) : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay?): Boolean {
            return day != null && day !in activeDates
        }

        override fun decorate(view: DayViewFacade?) {
            view?.addSpan(object : ForegroundColorSpan(
                ContextCompat.getColor(context, ColorResources.gray_200)
            ) {})

            if (view != null) {
                view.setDaysDisabled(true)
            }
        }
    }

    init {
        binding.calendarView.apply {
            this.setShowOtherDates(7)
            // Temporary; setInitView switches the mode to SELECTION_MODE_SINGLE at the end of
            // init.
            this.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE)
        }
        val decorators = listOf(
            SelectedDayDecorator(context),
            UnselectedDayDecorator(context),
            OutOfMonthDayDecorator(context),
            ActiveDayDecorator(context),
            DisabledDayDecorator(context)
        )
        binding.calendarView.addDecorators(decorators)
        // currentMonth is reassigned before invalidating so OutOfMonthDayDecorator compares days
        // against the newly shown month.
        binding.calendarView.setOnMonthChangedListener { _, date ->
            currentMonth = YearMonth.from(date.date)
            updateMonthTextStyles()
            binding.calendarView.invalidateDecorators()
        }
        // The library's own selection is not read back; taps only feed this view's selectedDates.
        binding.calendarView.setOnDateChangedListener { _, date, _ ->
            handleDateSelection(date)
        }
        binding.calendarView.setTopbarVisible(false)
        setInitView()
    }

    /**
     * Taps on inactive days are ignored. An already selected day is removed; otherwise multiple
     * mode adds it, and single mode replaces the set. Example in single mode with {5th} selected:
     * tapping the 7th gives {7th}, tapping the 7th again gives {}.
     */
    private fun handleDateSelection(day: CalendarDay) {
        if (day in activeDates) {
            if (day in selectedDates) {
                selectedDates.remove(day)
            } else {
                if (isMultipleDaysSelectionEnabled) {
                    selectedDates.add(day)
                } else {
                    selectedDates.clear()
                    selectedDates.add(day)
                }
            }
            binding.calendarView.invalidateDecorators()
        }
    }

    /**
     * Limits navigation to the span from the first day of the previous month to the last day of
     * the next month, both measured from the real current month; in May that is April 1 to June
     * 30.
     */
    private fun setInitView() {
        updateMonthTextStyles()
        binding.calendarView.also {
            val startDate = YearMonth.now().minusMonths(1).atDay(1)
            val endDate = YearMonth.now().plusMonths(1).atEndOfMonth()
            it.state().edit()
                .setMinimumDate(CalendarDay.from(startDate))
                .setMaximumDate(CalendarDay.from(endDate))
                .commit()
            it.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE)
        }
    }

    /**
     * Labels the month before, at and after currentMonth with short names, and the year wraps
     * correctly: January gives Dec, Jan, Feb.
     */
    private fun updateMonthTextStyles() {
        val prevMonth = currentMonth.minusMonths(1).format(DateTimeFormatter.ofPattern(MMM))
        val thisMonth = currentMonth.format(DateTimeFormatter.ofPattern(MMM))
        val nextMonth = currentMonth.plusMonths(1).format(DateTimeFormatter.ofPattern(MMM))
        binding.tvPreviousMonth.text = prevMonth
        binding.tvCurrentMonth.text = thisMonth
        binding.tvNextMonth.text = nextMonth
        when {
            thisMonth == binding.tvCurrentMonth.text -> {
                binding.tvCurrentMonth.setTextAppearance(StyleResources.InterSemiBoldMediumTextView)
                binding.tvPreviousMonth.setTextAppearance(StyleResources.InterRegularDefaultTextView)
                binding.tvNextMonth.setTextAppearance(StyleResources.InterRegularDefaultTextView)
            }

            prevMonth == binding.tvPreviousMonth.text -> {
                binding.tvPreviousMonth.setTextAppearance(StyleResources.InterSemiBoldMediumTextView)
                binding.tvCurrentMonth.setTextAppearance(StyleResources.InterRegularDefaultTextView)
                binding.tvNextMonth.setTextAppearance(StyleResources.InterRegularDefaultTextView)
            }

            nextMonth == binding.tvNextMonth.text -> {
                binding.tvNextMonth.setTextAppearance(StyleResources.InterSemiBoldMediumTextView)
                binding.tvPreviousMonth.setTextAppearance(StyleResources.InterRegularDefaultTextView)
                binding.tvCurrentMonth.setTextAppearance(StyleResources.InterRegularDefaultTextView)
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the view's selection through it.
     */
    fun getCustomSelectedDates(): List<CalendarDay> {
        return selectedDates.toList()
    }

    // null activates the rest of the current month, otherwise today plus the given number of days
    fun setActiveDaysRange(integer: Int?) {
        // Cleared first, so each call replaces the range rather than extending it.
        activeDates.clear()
        if (integer == null) {
            // With null, days run from today through the month's last day; on the 28th of a 30-day
            // month that is 3 days.
            val endOfMonth = today.date.withDayOfMonth(today.date.lengthOfMonth())
            var current = today.date
            while (!current.isAfter(endOfMonth)) {
                activeDates.add(CalendarDay.from(current))
                current = current.plusDays(1)
            }
        } else if (integer >= 0) {
            // The range is inclusive, so 2 activates today plus the next two days, and it may
            // cross into the next month; a negative value leaves no day active.
            for (i in 0..integer) {
                activeDates.add(CalendarDay.from(today.date.plusDays(i.toLong())))
            }
        }
        // Makes the active and disabled decorators re-check every cell against the new set.
        binding.calendarView.invalidateDecorators()
    }

    fun setMultipleDaysSelectionEnabled(isMultipleDaysSelectionEnabled: Boolean) {
        this.isMultipleDaysSelectionEnabled = isMultipleDaysSelectionEnabled
        // Turning multiple selection off drops every selected day, even a single one; turning it
        // on keeps the current selection.
        if (!isMultipleDaysSelectionEnabled) {
            selectedDates.clear()
        }
        binding.calendarView.invalidateDecorators()
    }
}
