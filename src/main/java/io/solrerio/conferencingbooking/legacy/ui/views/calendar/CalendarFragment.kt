/*
 * Shows a month grid above a day timeline of room reservations. renderCalendar lays out the month
 * of currentCalendar into six week rows and styles each day cell as selectable or greyed, using an
 * optional limit of months ahead. selectDay moves the selection, re-renders and calls
 * loadReservations, which asks the activity-scoped ReservationViewModel for that day's
 * reservations. A collector started in onViewReady turns each emitted result into TimeRange events
 * on the user timeline and scrolls the timeline. Views are bound in onCreateView, and onViewReady
 * must run renderCalendar before toggleExpanded or selectDay, since both read the week rows and
 * tags that renderCalendar fills.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import databinding.CalendarBinding
import app.binding.WeekLayoutsBinding
import clicklisteners.ClickDispatcher
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.CreateEventBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewScrollable
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeCallbacks
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.collapse
import io.solrerio.conferencingbooking.utils.expand
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.User
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.timeline.SelectionListener
import app.timeline.TimeRange
import app.resources.DateUtils
import utils.formatDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CalendarFragment : BaseFragment(), SelectionListener {
    /**
     * Number of months after today that may still be picked; 0, the argument default, leaves every
     * day of every month selectable.
     */
    private var extLimitMaxDate: Int = 0
    /**
     * Room from the "ext_room" argument; CalendarBottomSheetAction reads it when reporting a
     * chosen time.
     */
    internal var room: Room? = null

    /**
     * Month shown in the grid and, after selectDay, the selected date; it is created in
     * onViewReady, so the methods that force-unwrap it must not run before then.
     */
    internal var currentCalendar: Calendar? = null
    /**
     * Today in the session time zone, which is the first selectable day when extLimitMaxDate is
     * positive.
     */
    private lateinit var minCalendar: Calendar
    /**
     * Today moved forward by extLimitMaxDate months, which is the last selectable day; equal to
     * minCalendar when no limit is set.
     */
    private lateinit var maxCalendar: Calendar

    /**
     * Values of the rendered month: first and last day numbers, DAY_OF_WEEK of the first day (1
     * for Sunday to 7 for Saturday), and how many week rows are shown.
     */
    private var minDayOfMonth: Int = 0
    private var firstDayOfWeek: Int = 0
    private var maxDayOfMonth: Int = 0
    private var weekCount: Int = 0

    /**
     * The six week rows, filled by renderCalendar; the array is empty until its first run.
     */
    private var weekLayouts = arrayOf<LinearLayout>()
    /**
     * One text view per cell of the visible rows, in reading order; the fill code treats each row
     * as seven cells.
     */
    private var dayTextViews = arrayListOf<TextView>()

    /**
     * Day of month highlighted in the grid and queried by loadReservations; styleDayCell compares
     * it by number alone.
     */
    internal var selectedDay: Int = 0
    /**
     * 1-based WEEK_OF_MONTH of the selected day; its row is weekLayouts[selectedWeek - 1].
     */
    private var selectedWeek: Int = 0
    /**
     * When true, rows other than the selected week are collapsed; toggleExpanded flips it, and
     * month navigation sets it back to false because renderCalendar shows all rows again.
     */
    private var expanded = false
    /**
     * Scoped to the host activity, so the reservation flow and its last state outlive this
     * fragment's view.
     */
    private val reservationViewModel by activityViewModels<ReservationViewModel>()
    private val calendarViewModel by viewModels<CalendarViewModel>()

    internal var useBottomSheet: Boolean = true

    /**
     * Built by hand in onCreateView from the views looked up there; reading it before then throws.
     */
    internal lateinit var binding: CalendarBinding

    var homeEvent: HomeCallbacks? = null
    var bottomSheetEvent: CreateEventBottomSheet? = null
    /**
     * Receives the chosen room time through CalendarBottomSheetAction; it is set in onAttach only
     * if the host implements it, and otherwise stays null so the call is skipped.
     */
    var calendarListener: CalendarListener? = null

    /**
     * Takes the host context as the listener for each callback interface it implements.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CalendarListener) {
            calendarListener = context
        }
        if (context is HomeCallbacks) {
            homeEvent = context
        }
    }

    /**
     * With no arguments the defaults stay: bottom sheet on, no date limit, no room. On API 33 and
     * above the type-checked getParcelable is used; older releases fall back to the deprecated
     * untyped call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            useBottomSheet = it.getBoolean("use_bottom_sheet", true)
            extLimitMaxDate = (it.getInt("ext_limit_max_date", 0))
            room = if (Build.VERSION.SDK_INT >= 33) it.getParcelable("ext_room", Room::class.java) else (@Suppress("DEPRECATION") it.getParcelable<Room>("ext_room"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_legacy_calendar, container, false)
        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // A missing view fails right away with its resource name instead of showing up later as a
        // null.
        val expandButton = root.findViewById<FrameLayout>(R.id.btn_calendar_collapse_expand)
            ?: missingView(R.id.btn_calendar_collapse_expand)
        val nextMonthButton = root.findViewById<FrameLayout>(R.id.btn_calendar_next_month)
            ?: missingView(R.id.btn_calendar_next_month)
        val prevMonthButton = root.findViewById<FrameLayout>(R.id.btn_calendar_prev_month)
            ?: missingView(R.id.btn_calendar_prev_month)
        val cvCalendar = root.findViewById<CardView>(R.id.cv_calendar_header)
            ?: missingView(R.id.cv_calendar_header)
        val btnArrow = root.findViewById<AppCompatImageView>(R.id.iv_arrow)
            ?: missingView(R.id.iv_arrow)
        val itemLayoutWeek = root.findViewById<View>(R.id.layout_calendar_item)
            ?: missingView(R.id.layout_calendar_item)
        // The week rows come from an included layout, which gets its own generated binding.
        val weeks = WeekLayoutsBinding.bind(itemLayoutWeek)
        val timeline = root.findViewById<TimelineViewScrollable>(R.id.timeline_calendar)
            ?: missingView(R.id.timeline_calendar)
        val userTimeline = root.findViewById<TimelineViewUser>(R.id.timeline_user_calendar)
            ?: missingView(R.id.timeline_user_calendar)
        val monthName = root.findViewById<AppCompatTextView>(R.id.tv_calendar_month_name)
            ?: missingView(R.id.tv_calendar_month_name)
        val weekView = root.findViewById<LinearLayoutCompat>(R.id.view_calendar_week)
            ?: missingView(R.id.view_calendar_week)

        // The root must be a ConstraintLayout or this cast throws.
        binding = CalendarBinding(root as ConstraintLayout, expandButton, nextMonthButton, prevMonthButton, btnArrow, weeks, timeline, userTimeline, monthName )
        return binding.root
    }

    /**
     * Reloads on every resume, using the selected day and month as they stand.
     */
    override fun onResume() {
        super.onResume()
        loadReservations()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Adds the newsfeed and search actions; the notification launcher map is passed only when
        // the host implements HomeCallbacks and is null otherwise.
        registerMenuProvider(
            null,
            listOf(
                R.id.action_newsfeed,
                R.id.action_search
            ),
            homeEvent?.let { mapOf("launch_notification" to it.getActivityLauncher()) }
        )

        subscribeToBadgeCounts()
        toolbarHost?.setToolbarFlags(false, false, true)

        // All calendars use the session's time zone, so the grid and the day bounds follow that
        // zone rather than the device zone.
        currentCalendar = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone), Locale.US)
        minCalendar = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone), Locale.US)
        maxCalendar = minCalendar.clone() as Calendar
        // Example: with extLimitMaxDate = 2 and today the 10th, maxCalendar lands on the 10th two
        // months later.
        if (extLimitMaxDate > 0) {
            maxCalendar.add(Calendar.MONTH, extLimitMaxDate)
        }
        selectedDay = currentCalendar!!.get(Calendar.DAY_OF_MONTH)
        selectedWeek = currentCalendar!!.get(Calendar.WEEK_OF_MONTH)
        binding.timeline.scrollListener = this
        val creator: User? = sessions.user

        val email: String? = creator?.email
        // The user timeline gets the signed-in user's email as creator; it is null when the
        // session has no user.
        binding.userTimeline.creator = email
        binding.userTimeline.setOverlapAllow(true)
        binding.userTimeline.drawCurrentTime = true
        val timelineEventListener = CalendarTimelineListener(this)
        binding.userTimeline.listener = timelineEventListener
        binding.userTimeline.buildDataRows()
        // renderCalendar must run before toggleExpanded below, because it fills weekLayouts and
        // their visibility tags; without them toggleExpanded finds no rows and only flips the
        // flag.
        renderCalendar()

        binding.expandButton.setOnClickListener {
            toggleExpanded()
        }
        binding.nextMonthButton.setOnClickListener {
            // renderCalendar shows every week row of the new month, so the flag and the arrow are
            // set back to the all-rows state; Calendar.add rolls the year over at year ends.
            currentCalendar?.add(Calendar.MONTH, 1)
            renderCalendar()
            if (expanded) { expanded = false; binding.arrowIcon.rotation = 180f }
        }
        binding.prevMonthButton.setOnClickListener {
            currentCalendar?.add(Calendar.MONTH, -1)
            renderCalendar()
            if (expanded) { expanded = false; binding.arrowIcon.rotation = 180f }
        }
        // Called while the flag is false, this collapses every row except the selected week and
        // leaves the flag true, so the screen opens showing one week.
        toggleExpanded()

        // The collector runs in the view lifecycle scope, so it stops when the view is destroyed;
        // collectLatest drops the handling of an older result when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            // Room Calendar Flow
            reservationViewModel.roomReservationsFlow.collectLatest { resource ->
                if (resource is Resource.Success) {
                    toolbarHost?.hideLoading()

                    // Each success replaces the event list instead of appending to it.
                    binding.userTimeline.dataEventList = ArrayList()
                    // Reservations with status ENDED are dropped; null data matches neither branch
                    // below, so the cleared list is not rebuilt into rows.
                    val filtered =
                        resource.data?.filter { reservation -> reservation.eventStatus != "ENDED" }
                    if (!filtered.isNullOrEmpty()) {
                        // Reservations whose end has already passed are skipped as well; a missing
                        // or unparseable end time becomes 0, so such a reservation is always
                        // skipped.
                        filtered.forEach { reservation ->
                            if (System.currentTimeMillis() > DateUtils.parseResponseDate(
                                    reservation.endTime ?: ""
                                )?.time ?: 0
                            ) {
                                return@forEach
                            }

                            // Start and end become calendars in the session zone; an unparseable
                            // start becomes 0 ms. The reservation is stored as the tag so timeline
                            // callbacks can reach it.
                            val timeRange = TimeRange()
                            timeRange.startTime =
                                Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
                            timeRange.startTime?.timeInMillis =
                                DateUtils.parseResponseDate(reservation.startTime ?: "")?.time ?: 0

                            timeRange.endTime =
                                Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
                            timeRange.endTime?.timeInMillis =
                                DateUtils.parseResponseDate(reservation.endTime ?: "")?.time ?: 0

                            timeRange.title = reservation.title
                            timeRange.tag = reservation
                            binding.userTimeline.dataEventList.add(timeRange)
                        }

                        binding.userTimeline.buildDataRows()
                        binding.userTimeline.invalidate()

                        // Scrolls to the start slot of the first event in list order; if every
                        // filtered reservation was already past, the list is empty and the scroll
                        // goes to row 0.
                        val smoothToRow =
                            if (binding.userTimeline.dataEventList.isNotEmpty()) binding.userTimeline.dataEventList[0].startSlot?.slotIndex else 0
                        binding.timeline.smoothScrollTo(0, smoothToRow ?: 0)
                    } else if (filtered != null) {
                        // An empty list after filtering scrolls to the row for the current time
                        // instead.
                        binding.userTimeline.buildDataRows()
                        binding.userTimeline.invalidate()
                        binding.timeline.smoothScrollTo(
                            0,
                            binding.userTimeline.dataRowTimeNow.slotIndex
                        )
                    }

                } else if (resource is Resource.Loading) {
                    // While loading, the timeline is emptied and scrolled to now, so events from
                    // the previous load are not shown.
                    binding.userTimeline.dataEventList = ArrayList()
                    binding.userTimeline.buildDataRows()
                    binding.userTimeline.invalidate()
                    binding.timeline.smoothScrollTo(
                        0,
                        binding.userTimeline.dataRowTimeNow.slotIndex
                    )
                } else if (resource is Resource.Failure) {
                    // On failure the error is logged and a generic alert is shown, and the
                    // timeline keeps whatever it held.
                    toolbarHost?.hideLoading()
                    AppLogger.error(resource.error.toString())
                    solrerioAlert(requireActivity(), null, getString(R.string.general_fail_api_call)).show()
                }
            }
        }
    }

    /**
     * The passed name is ignored; this screen always reports CALENDAR_PAGE.
     */
    override fun trackScreen(screenName: AnalyticScreenName?) {
        super.trackScreen(AnalyticScreenName.CALENDAR_PAGE)
    }

    private fun renderCalendar() {
        // Korean uses a year-first pattern; all other locales show the month, then the year.
        val fmt = if (sessions.locale == "ko") SimpleDateFormat("yyyy년 MMM", Locale(sessions.locale)) else SimpleDateFormat("MMM yyyy", Locale(sessions.locale))
        val month = fmt.format(currentCalendar?.time ?: 0)
        binding.monthName.text = month

        currentCalendar!!.let { calendar ->
            val rendredCalendar = calendar.clone() as Calendar
            minDayOfMonth = rendredCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            rendredCalendar.set(Calendar.DAY_OF_MONTH, minDayOfMonth)
            firstDayOfWeek = rendredCalendar.get(Calendar.DAY_OF_WEEK)
            maxDayOfMonth = rendredCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

            // Cells = leading previous-month days (firstDayOfWeek - 1) plus the month's days,
            // rounded up to whole weeks. Example: 31 days starting on a Wednesday (DAY_OF_WEEK 4)
            // give 31 + 4 - 1 = 34 cells; 34 / 7 = 4 with remainder 6, so 5 rows.
            weekCount = (maxDayOfMonth + firstDayOfWeek - minDayOfMonth) / 7
            if ((maxDayOfMonth + firstDayOfWeek - minDayOfMonth) % 7 > 0) {
                weekCount += 1
            }

            val weeks = binding.weeks
            weekLayouts =
                arrayOf(
                    weeks.week1Layout,
                    weeks.week2Layout,
                    weeks.week3Layout,
                    weeks.week4Layout,
                    weeks.week5Layout,
                    weeks.week6Layout
                )

            // Old cells are blanked before the list is rebuilt, so rows hidden in this month keep
            // no stale numbers.
            if (dayTextViews.size > 0) {
                for (textView in dayTextViews) {
                    textView.text = ""
                }
            }

            dayTextViews = arrayListOf()

            // Row tags record visibility (1 shown, 0 hidden); selectDay and toggleExpanded read
            // them to skip hidden rows.
            for (i in weekLayouts.indices) {
                if (i < weekCount) {
                    weekLayouts[i].visibility = LinearLayout.VISIBLE
                    weekLayouts[i].tag = 1 // visible
                } else {
                    weekLayouts[i].visibility = LinearLayout.GONE
                    weekLayouts[i].tag = 0 // not visible
                }
            }

            // reset the day cells' click listeners and collect their text views
            for (i in 0 until weekCount) {
                val rowLayout: LinearLayout = weekLayouts[i]
                for (j in 0 until rowLayout.childCount) {
                    val layout = rowLayout.getChildAt(j) as LinearLayout
                    layout.setOnClickListener(null)
                    // Each day cell must be a LinearLayout whose first child is its TextView, or
                    // these casts throw.
                    val textView = layout.getChildAt(0) as TextView
                    dayTextViews.add(textView)
                }
            }

            // Backgrounds go back to white, so styleDayCell's selection circle is the only fill.
            for (t in dayTextViews) {
                t.setBackgroundColor(Color.WHITE)
            }

            // Columns start on Sunday, so the number of previous-month days shown is the first
            // day's DAY_OF_WEEK minus 1.
            val previousMonthDays = firstDayOfWeek - 1
            var day = 0
            if (previousMonthDays != 0) {
                val previousMonth = calendar.clone() as Calendar
                // The day is set to 1 before the month is lowered, so a 31st cannot overflow into
                // the wrong month; in January the month becomes -1, which the lenient Calendar
                // resolves to December of the year before.
                previousMonth[Calendar.DAY_OF_MONTH] = 1
                previousMonth[Calendar.MONTH] = rendredCalendar[Calendar.MONTH] - 1
                val lastDay = previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH)

                // Continuing the example with a 30-day previous month, three leading cells show
                // 28, 29 and 30, greyed and not clickable, each tagged with its cell index.
                for (i in 0 until previousMonthDays) {
                    val textView: TextView = dayTextViews[i]
                    val layout: LinearLayout = textView.parent as LinearLayout
                    layout.tag = i
                    layout.isClickable = false
                    textView.text = String.format("%s", lastDay - previousMonthDays + i + 1)
                    textView.setTextColor(
                        requireContext().getColor(R.color.unselected_day)
                    )
                }
                day = previousMonthDays
            }
            // The month's days fill cells from index previousMonthDays onward, and each layout is
            // tagged with its day number.
            var i = minDayOfMonth
            while (i <= maxDayOfMonth) {
                val textView: TextView = dayTextViews[day]
                val layout: LinearLayout = textView.parent as LinearLayout
                layout.tag = i
                layout.isClickable = true
                // With a limit, a day is enabled only between minCalendar and maxCalendar.
                // Example: from day 10 of one month to day 10 two months later in the same year,
                // the first month enables days 10 and up, the middle month reaches the inner else
                // branch and is fully enabled, and the last month enables days up to 10.
                if (extLimitMaxDate > 0) {
                    val minDay = minCalendar.get(Calendar.DAY_OF_MONTH)
                    val minMonth = minCalendar.get(Calendar.MONTH)
                    val minYear = minCalendar.get(Calendar.YEAR)

                    val maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH)
                    val maxMonth = maxCalendar.get(Calendar.MONTH)
                    val maxYear = maxCalendar.get(Calendar.YEAR)

                    val currentMonth = rendredCalendar.get(Calendar.MONTH)
                    val currentYear = rendredCalendar.get(Calendar.YEAR)

                    when {
                        currentYear == minYear && currentYear == maxYear -> {
                            when (currentMonth) {
                                minMonth -> {
                                    styleDayCell(layout, textView, i >= minDay, i)
                                }

                                maxMonth -> {
                                    styleDayCell(layout, textView, i <= maxDay, i)
                                }

                                else -> styleDayCell(layout, textView, minMonth <= currentMonth && currentMonth <= maxMonth, i)
                            }
                        }

                        // First year of a range that crosses a year end: months after minMonth are
                        // open, and minMonth is open from minDay.
                        currentYear == minYear -> {
                            styleDayCell(layout, textView, currentMonth > minMonth || (currentMonth == minMonth && i >= minDay), i)

                        }

                        // Last year of such a range: months before maxMonth are open, and maxMonth
                        // is open up to maxDay.
                        currentYear == maxYear -> {
                            styleDayCell(layout, textView, currentMonth < maxMonth || (currentMonth == maxMonth && i <= maxDay), i)
                        }

                        else -> {
                            // A year equal to neither end is open only if it lies between them.
                            styleDayCell(layout, textView, minYear <= currentYear && currentYear <= maxYear, i)
                        }
                    }
                } else {
                    styleDayCell(layout, textView, true, i)
                }
                day++
                ++i
            }

            // Fills the rest of the last row with next-month numbers from 1, greyed, not clickable
            // and tagged with their cell index; in the example 34 % 7 = 6 leaves one cell, which
            // shows 1.
            val remainingDays = day % 7
            if (remainingDays != 0) {
                var k = 1
                for (i in 0 until 7 - remainingDays) {
                    val textView: TextView = dayTextViews[day + i]
                    val layout: LinearLayout = textView.parent as LinearLayout
                    layout.tag = day + i
                    layout.isClickable = false
                    textView.text = k.toString()
                    textView.setTextColor(
                        requireContext().getColor(R.color.unselected_day)
                    )
                    k++
                }
            }
        }
    }

    /**
     * Enabled cells get the shared click dispatcher and the title color, plus the filled circle
     * when the number equals selectedDay. Disabled cells are greyed and get no listener, since
     * renderCalendar cleared all listeners earlier. Either way the cell shows its day number.
     */
    private fun styleDayCell(layout: LinearLayout, textView: TextView, condition: Boolean, i: Int) {
        if (condition) {
            layout.setOnClickListener(ClickDispatcher(this, 12))
            textView.setTextColor(
                requireContext().getColor(R.color.tm_eventTitleColor)
            )
            if (i == selectedDay) {
                textView.setBackgroundResource(R.drawable.circle_fill_ffc110)
            } else textView.setBackgroundColor(Color.WHITE)
        } else {
            textView.setTextColor(requireContext().getColor(R.color.unselected_day))
            textView.setBackgroundColor(Color.WHITE)
        }
        val text = ""
        textView.text = if (text.isEmpty()) i.toString() else ""
    }

    /**
     * Moves the shown calendar to selectedDay as already set, re-renders the grid and reloads the
     * timeline for that day.
     */
    internal fun selectDay() {
        currentCalendar!![Calendar.DAY_OF_MONTH] = selectedDay
        val previousWeek = selectedWeek
        selectedWeek = currentCalendar!![Calendar.WEEK_OF_MONTH]
        // The user timeline's date follows the selection.
        binding.userTimeline._calendar = currentCalendar!!
        renderCalendar()
        // renderCalendar made every row visible again, so in single-week mode the other shown rows
        // are hidden; if the week changed, the previous row collapses and the new one expands.
        if (expanded) {
            for (i in weekLayouts.indices) {
                val week: LinearLayout = weekLayouts[i]
                if (week.tag as Int != 0) {
                    if (i + 1 != selectedWeek) {
                        week.visibility = View.GONE
                    }
                }
            }
            if (previousWeek != selectedWeek) {
                weekLayouts[previousWeek - 1].collapse()
                weekLayouts[selectedWeek - 1].expand()
            }
        }
        loadReservations()
    }

    /**
     * Switches between all weeks and the selected week only. With the flag true, the other visible
     * rows expand and the arrow turns to 180 degrees; with it false, they collapse and the arrow
     * goes to 0. Rows tagged 0 are left alone.
     */
    private fun toggleExpanded() {
        if (expanded) {
            for (i in weekLayouts.indices) {
                val week: LinearLayout = weekLayouts[i]
                if (week.tag as Int != 0) {
                    if (i + 1 != selectedWeek) {
                        week.expand()
                    }
                }
            }
            binding.arrowIcon.rotation = 180f
        } else {
            for (i in weekLayouts.indices) {
                val week: LinearLayout = weekLayouts[i]
                if (week.tag as Int != 0) {
                    if (i + 1 != selectedWeek) {
                        week.collapse()
                    }
                }
            }
            binding.arrowIcon.rotation = 0f
        }
        expanded = !expanded
    }

    /**
     * Requests reservations for selectedDay in the month and year of currentCalendar, from the
     * first to the last minute of the day in the session zone; if currentCalendar is still null,
     * the current month is used.
     */
    private fun loadReservations() {
        val currDay = selectedDay
        val calendar = currentCalendar ?: Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone), Locale.US)
        val currTimeZone = sessions.timeZone

        // the selected day from its first to its last minute
        val queryParams = LinkedHashMap<String, String?>()
        // Calendar.set only marks fields, and they are resolved together when time is read, so
        // setting the day before the month and year still gives that day in that month.
        val start = Calendar.getInstance()
        start.timeZone = TimeZone.getTimeZone(currTimeZone)
        start.set(Calendar.DAY_OF_MONTH, currDay)
        start.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY))
        start.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        start.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        start.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE))
        val startDate = start.time.formatDate()
        // End is a copy of start moved to the last hour and minute; for day 14 the range runs from
        // 00:00 to 23:59 on the 14th.
        val end = start.clone() as Calendar
        end.timeZone = TimeZone.getTimeZone(currTimeZone)
        end.set(Calendar.DAY_OF_MONTH, currDay)
        end.set(Calendar.HOUR_OF_DAY, start.getActualMaximum(Calendar.HOUR_OF_DAY))
        end.set(Calendar.MONTH, start.get(Calendar.MONTH))
        end.set(Calendar.YEAR, start.get(Calendar.YEAR))
        end.set(Calendar.MINUTE, start.getActualMaximum(Calendar.MINUTE))
        val endDate = end.time.formatDate()
        // The two dates become the last two arguments of RoomReservationParam, and the first three
        // are left null.
        queryParams["param_start_date"] = startDate
        queryParams["param_end_date"] = endDate

        reservationViewModel.loadRoomReservations(
            RoomReservationParam(
                null,
                null,
                null,
                queryParams["param_start_date"],
                queryParams["param_end_date"]
            )
        )
    }

    /**
     * The scrollable timeline calls these as its scrollListener; this fragment does nothing for
     * either event.
     */
    override fun onSelect() {

    }

    override fun onClear() {

    }
}
