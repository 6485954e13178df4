/*
 * Draws a month grid in an inflated calendar card, shows days from the neighbouring months in gray
 * and lets the user pick a day. The init blocks bind the views, apply the time zone to
 * currentMonth, wire the buttons and call updateDays. updateDays recomputes the row count, fills
 * every visible cell and, when selectionMode is positive, enables only days between startDate and
 * endDate. It also stores the selected day and week, the day bounds and the cell text views, which
 * the click listener, setDayStyle and toggleExpanded read later. Picking a day changes
 * currentMonth, redraws the grid and notifies the CalendarListener; toggleExpanded hides or
 * restores every week row except the selected one.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.calendar

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import androidx.viewbinding.ViewBindings

import androidx.core.content.ContextCompat

import io.solrerio.conferencingbooking.databinding.CalendarWeeksBinding
import io.solrerio.conferencingbooking.databinding.ViewSolrerioCalendarBinding

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView
import io.solrerio.conferencingbooking.utils.collapse
import io.solrerio.conferencingbooking.utils.expand

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class MonthCalendarView(
  private val context: Context,
  private val listener: CalendarListener,
  val currentMonth: Calendar,
  private val startDate: Calendar?,
  private val endDate: Calendar?,
  private val locale: String,
  private val timezone: String,
  private val timelineView: TimelineView?,
  private val selectionMode: Int
) {

  val binding: ViewSolrerioCalendarBinding
  private val weekRows: Array<LinearLayout>

  // Inflates the calendar card and fails fast when a required child view is missing
  init {
    val root = LayoutInflater.from(context).inflate(R.layout.view_solrerio_calendar, null, false)
    val collapseButton = findRequiredView<FrameLayout>(root, R.id.btnCalCollapseExpanc)
    val nextButton = findRequiredView<FrameLayout>(root, R.id.btnNextMonth)
    val prevButton = findRequiredView<FrameLayout>(root, R.id.btnPrevMonth)
    val arrowImage = findRequiredView<AppCompatImageView>(root, R.id.imgBtnArrow)
    val monthLabel = findRequiredView<TextView>(root, R.id.labelMonthName)
    val calendarItem = findRequiredView<View>(root, R.id.layoutCalendarItem)
    val weeks = CalendarWeeksBinding.bind(calendarItem)
    // The result is discarded, so this call only makes construction throw if the fourth week row
    // is missing.
    findRequiredView<LinearLayout>(root, R.id.layoutWeek4)
    binding = ViewSolrerioCalendarBinding.bind(root)
    // Holds the six rows top to bottom; updateDays and toggleExpanded rely on index 0 being the
    // first week.
    weekRows = arrayOf(
      weeks.layoutWeek1,
      weeks.layoutWeek2,
      weeks.layoutWeek3,
      weeks.layoutWeek4,
      weeks.layoutWeek5,
      weeks.layoutWeek6
    )
  }

  private var dayViews = arrayListOf<TextView>()
  private var selectedDay = 1
  /**
   * Holds Calendar.WEEK_OF_MONTH, which is 1-based, so toggleExpanded compares it with row index +
   * 1.
   */
  private var selectedWeek = 1
  private var minDay = 0
  private var startWeekday = 0
  private var maxDay = 0
  private var weekCount = 0
  /**
   * Starts false while all weeks show; toggleExpanded collapses rows when this is false and
   * expands them when it is true, then flips it.
   */
  private var expanded = false
  /**
   * Only in-range day cells get this listener, through setDayStyle, and their tag is the day of
   * the month set in updateDays. This property must stay declared above the second init block,
   * because that block's updateDays call reads it and Kotlin initializes members in source order.
   */
  private val weekRowClickListener = View.OnClickListener { view ->
    val day = view.tag as Int
    currentMonth.set(Calendar.DAY_OF_MONTH, day)
    selectedDay = day
    selectedWeek = currentMonth.get(Calendar.WEEK_OF_MONTH)
    updateDays()
    listener.onCalendarChanged()
  }

  init {
    // The time zone is set before day and week are read, so both come from the requested zone.
    currentMonth.timeZone = TimeZone.getTimeZone(timezone)
    selectedDay = currentMonth.get(Calendar.DAY_OF_MONTH)
    selectedWeek = currentMonth.get(Calendar.WEEK_OF_MONTH)

    binding.btnCalCollapseExpanc.setOnClickListener {
      toggleExpanded()
    }
    binding.btnPrevMonth.setOnClickListener {
      // Calendar rolls the year over when moving before the first month or past the last; the grid
      // redraws but the listener is not notified.
      currentMonth.add(Calendar.MONTH, -1)
      updateDays()
    }
    binding.btnNextMonth.setOnClickListener {
      currentMonth.add(Calendar.MONTH, 1)
      updateDays()
    }
    updateDays()
  }

  @Suppress("UNCHECKED_CAST")
  private fun <T : View> findRequiredView(root: View, id: Int): T =
    ViewBindings.findChildViewById<View>(root, id) as T?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

  fun updateDays() {
    selectedDay = currentMonth.get(Calendar.DAY_OF_MONTH)
    selectedWeek = currentMonth.get(Calendar.WEEK_OF_MONTH)
    // Korean gets a year-first pattern and every other locale gets month then year; the locale
    // string is used as a language code.
    val newDateFormat = if (locale.equals("ko")) "yyyy년 MMM" else "MMM yyyy"
    val monthNameFormat = SimpleDateFormat(newDateFormat, Locale(locale))
    binding.labelMonthName.text = monthNameFormat.format(currentMonth.time)

    // Works on a clone set to the first day, so currentMonth keeps the selected day.
    val calendar = currentMonth.clone() as Calendar
    minDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
    calendar.set(Calendar.DAY_OF_MONTH, minDay)

    startWeekday = calendar.get(Calendar.DAY_OF_WEEK)
    maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    // startWeekday is 1 for Sunday, so this sum equals leading blank cells plus days. Example: a
    // 31-day month starting on Wednesday (4) gives 4 + 31 - 1 = 34, which is 4 full weeks with
    // remainder 6, so weekCount becomes 5.
    weekCount = (startWeekday + maxDay - minDay).div(7)
    if ((startWeekday + maxDay - minDay) % 7 > 0) {
      weekCount += 1
    }

    if (dayViews.size > 0) {
      dayViews.forEach {
        it.text = ""
      }
    }
    dayViews = arrayListOf()
    weekRows.forEachIndexed { index, weekRow ->
      if (index < weekCount) {
        // Visible rows get tag 1 and hidden rows tag 0; toggleExpanded reads this tag to leave
        // unused rows alone.
        weekRow.visibility = View.VISIBLE
        weekRow.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        weekRow.tag = 1
      } else {
        weekRow.visibility = View.GONE
        weekRow.tag = 0
      }
    }
    // Collects each cell's TextView row by row, so list index = week * cells per row + column, and
    // clears old listeners so only in-range days get one back.
    for (week in 0 until weekCount) {
      val weekRow = weekRows[week]
      for (day in 0 until weekRow.childCount) {
        val dayView = weekRow.getChildAt(day) as LinearLayout
        dayView.setOnClickListener(null)
        val textView = dayView.getChildAt(0) as TextView
        dayViews.add(textView)
      }
    }

    // Whitening removes the previous selection circle before cells are restyled.
    dayViews.forEach { view ->
      view.setBackgroundColor(Color.WHITE)
    }
    for (week in 0 until weekCount) {
      val weekRow = weekRows[week]
      for (day in 0 until weekRow.childCount) {
        val dayView = weekRow.getChildAt(day) as LinearLayout
        dayView.setOnClickListener(null)
        val textView = dayView.getChildAt(0) as TextView
        dayViews.add(textView)
      }
    }

    // Set days old month
    var textViewTag = startWeekday - 1
    if (startWeekday - 1 != 0) {
      val prevMonth = calendar.clone() as Calendar
      // Calendar is lenient, so month -1 from the first month becomes the last month of the year
      // before.
      prevMonth.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
      val prevMonthMaxDay = prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
      var dayOldIndex = startWeekday - 1
      for (dayOldMonth in 0 until startWeekday - 1) {
        val tv1 = dayViews[dayOldMonth]
        val ll1 = tv1.parent as LinearLayout
        ll1.tag = dayOldMonth
        ll1.isClickable = false
        // The pre-decrement gives descending offsets. Example: startWeekday 4 with a 30-day
        // previous month fills cells 0, 1 and 2 with 28, 29 and 30.
        tv1.text = (prevMonthMaxDay - --dayOldIndex).toString()
        tv1.setTextColor(ContextCompat.getColor(context, R.color.unselected_day))
      }
    }

    for (day in minDay..maxDay) {
      val tv1 = dayViews[textViewTag]
      val ll1 = tv1.parent as LinearLayout
      // The tag carries the day number that weekRowClickListener writes into currentMonth.
      ll1.tag = day
      ll1.isClickable = true

      if (selectionMode > 0) {
        // With selectionMode above zero, startDate and endDate must be non-null, or this throws.
        val startYear = startDate!!.get(Calendar.YEAR)
        val startMonth = startDate.get(Calendar.MONTH)
        val startDay = startDate.get(Calendar.DAY_OF_MONTH)
        val endYear = endDate!!.get(Calendar.YEAR)
        val endMonth = endDate.get(Calendar.MONTH)
        val endDay = endDate.get(Calendar.DAY_OF_MONTH)

        val selectedMonth = calendar.get(Calendar.MONTH)
        val selectedYear = calendar.get(Calendar.YEAR)

        when {
          // Range checks use the displayed month and year. Example: with start day 10 and end day
          // 20 two months later in the same year, the start month enables days 10 onward, the end
          // month enables days 1 to 20 and the month between is fully enabled.
          selectedYear == startYear && selectedYear == endYear -> {
            if (selectedMonth == startMonth) {
              // must be after or equal to start day
              setDayStyle(ll1, tv1, day >= startDay, day)
            } else if (selectedMonth == endMonth) {
              // must be before or equal to end day
              setDayStyle(ll1, tv1, day <= endDay, day)
            } else {
              val isInRange = startMonth <= selectedMonth && selectedMonth <= endMonth
              setDayStyle(ll1, tv1, isInRange, day)
            }
          }
          selectedYear == startYear -> {
            setDayStyle(ll1, tv1, selectedMonth > startMonth || (selectedMonth == startMonth && day >= startDay), day)
          }
          selectedYear == endYear -> {
            setDayStyle(ll1, tv1, selectedMonth < endMonth || (selectedMonth == endMonth && day <= endDay), day)
          }
          else -> {
            // This branch is reached only when the displayed year matches neither end, so the
            // whole month is in range only when its year lies strictly between them.
            val isInRange = startYear <= selectedYear && selectedYear <= endYear
            setDayStyle(ll1, tv1, isInRange, day)
          }
        }
      } else {
        setDayStyle(ll1, tv1, true, day)
      }
      textViewTag++
    }

    if (textViewTag % 7 != 0) {
      // Fills the rest of the last row with next-month days starting at 1. Example: 34 used cells
      // leave remainder 6, so one cell shows 1.
      val maxDay1 = 7 - textViewTag % 7
      var day1 = 1
      for (day2 in 0 until maxDay1) {
        val tv1 = dayViews[textViewTag + day2]
        val ll1 = tv1.parent as LinearLayout
        // These cells are tagged with their list index, not a day, and are made unclickable.
        ll1.tag = textViewTag + day2
        ll1.isClickable = false
        tv1.text = day1++.toString()
        tv1.setTextColor(ContextCompat.getColor(context, R.color.unselected_day))
      }
    }
  }

  private fun setDayStyle(ll1: LinearLayout, tv1: TextView, isInRange: Boolean, day: Int) {
    // In-range days get the click listener and the normal text colour, and the day matching
    // selectedDay gets the orange circle; other days stay gray with no listener.
    if (isInRange) {
      ll1.setOnClickListener(weekRowClickListener)
      tv1.setTextColor(ContextCompat.getColor(context, R.color.tm_eventTitleColor))
      if (day == selectedDay) {
        tv1.setBackgroundResource(R.drawable.circle_primary_orange)
      } else {
        tv1.setBackgroundColor(Color.WHITE)
      }
    } else {
      tv1.setTextColor(ContextCompat.getColor(context, R.color.unselected_day))
      tv1.setBackgroundColor(Color.WHITE)
    }
    tv1.text = if ("".isEmpty()) day.toString() else ""
  }

  fun toggleExpanded() {
    val imageView = binding.imgBtnArrow
    if (expanded) {
      // Restores every used row except the selected week, which was never collapsed.
      weekRows.forEachIndexed { index, weekRow ->
        if ((weekRow.tag as Int) != 0 && (index + 1) != selectedWeek) {
          weekRow.expand()
        }
      }
      imageView.rotation = 180f
    } else {
      // Set once the selected week's row is reached; from then on every later row, hidden ones
      // included, is collapsed. Example: with selectedWeek 2 and five used rows, row index 0
      // collapses, index 1 stays, and indexes 2 to 5 collapse.
      var collapsed = false
      weekRows.forEachIndexed { index, weekRow ->
        if (((weekRow.tag as Int) != 0 && index != selectedWeek) || collapsed) {
          if (((weekRow.tag as Int) != 0 && (index + 1) != selectedWeek) || collapsed) {
            weekRow.collapse()
          } else {
            collapsed = true
          }
        } else {
          collapsed = true
        }
      }
      imageView.rotation = 0f
    }

    expanded = !expanded
  }

  interface CalendarListener {
    fun onCalendarChanged()
  }
}
