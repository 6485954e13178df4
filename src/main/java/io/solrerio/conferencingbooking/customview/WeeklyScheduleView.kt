/*
 * Shows one week as seven weekday tabs, with a week-of-month title and arrows that move back or
 * forward a week, and reports the chosen day to a SlotSelectionListener. The shared state is
 * lastSelectedWeek, the Sunday anchor: listOfDateInAWeek derives the seven dates from it, its
 * setter refreshes the title, and setupTabs rebuilds the tabs from it. Tapping a tab and shifting
 * the week both end in notifySelection, which sends the day's UTC bounds. While tabs are rebuilt,
 * isRebuildingTabs mutes the tab listener so that one shift yields one callback.
 */
package io.solrerio.conferencingbooking.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import io.solrerio.conferencingbooking.databinding.ViewWeeklyScheduleBinding
import app.datetime.DateTimeHelper
import com.google.android.material.tabs.TabLayout
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Locale
import javax.inject.Inject

/**
 * Only the two-argument constructor exists, and it takes a non-null AttributeSet, as used when the
 * view is inflated from XML.
 */
class WeeklyScheduleView constructor(
    context: Context,
    attrs: AttributeSet
) : BaseWeeklyScheduleView(context, attrs) {

    @Inject
    lateinit var sessions: SharedPreferencesStore
    /** First day (Sunday) of the week currently being viewed. */
    var lastSelectedWeek: LocalDateTime = LocalDateTime.MIN
        set(value) {
            field = value
            if (::binding.isInitialized) {
                binding.tvWeeklyTitle.text = getWeekTitle()
            }
        }

    @Inject
    lateinit var dateFormatter: DateTimeHelper

    /** Today in the user's timezone (computed once). */
    private val today: LocalDateTime = LocalDateTime.now(ZoneId.of(sessions.timeZone))

    private var listener: SlotSelectionListener? = null
    fun setListener(listener: SlotSelectionListener) { this.listener = listener }

    /**
     * True only while shiftWeeks rebuilds the tabs, because removing, adding and selecting tabs
     * fires onTabSelected for selections that are only intermediate.
     */
    private var isRebuildingTabs = false

    private lateinit var binding: ViewWeeklyScheduleBinding

    init {
        lastSelectedWeek = startOfWeek(LocalDateTime.now(ZoneId.of(sessions.timeZone)))
        val root = LayoutInflater.from(context)
            .inflate(R.layout.view_weekly_schedule, this, false)
        addView(root)

        // Each required child must exist; the first missing one fails with its resource name.
        val ivNext = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivNext)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ivNext))
        val ivPrevious = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivPrevious)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.ivPrevious))
        val tablayoutSchedule = ViewBindings.findChildViewById<TabLayout>(root, R.id.tablayoutSchedule)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tablayoutSchedule))
        val tvWeeklyTitle = ViewBindings.findChildViewById<TextView>(root, R.id.tvWeeklyTitle)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tvWeeklyTitle))

        binding = ViewWeeklyScheduleBinding.bind(root)
        // Tabs are built before the selection listener is attached, so the initial selection of
        // today's weekday sends no callback.
        setupTabs()

        binding.tablayoutSchedule.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A tab's position indexes the seven dates directly, because setupTabs adds
                    // the tabs in listOfDateInAWeek order.
                    if (!isRebuildingTabs) notifySelection(listOfDateInAWeek[tab.position], tab.position)
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        )

        binding.tvWeeklyTitle.text = getWeekTitle()

        binding.ivNext.setOnClickListener { shiftWeeks(1) }
        binding.ivPrevious.setOnClickListener { shiftWeeks(-1) }
    }

    /** Index of today counted from the start of its week (0 = Sunday … 6 = Saturday). */
    private fun selectedDateIndex(): Int =
        ChronoUnit.DAYS.between(startOfWeek(today), today).toInt()

    /**
     * The title comes from the date in the viewed week that shares today's weekday. For example,
     * if today is a Wednesday (index 3), it uses the anchor plus three days, and its week number
     * depends on the week start of the user's locale.
     */
    private fun getWeekTitle(): String {
        val weekFields = WeekFields.of(Locale(sessions.locale))
        val selectedCalendar = listOfDateInAWeek[selectedDateIndex()]
        val weekNumber = selectedCalendar.get(weekFields.weekOfMonth())

        val monthName = selectedCalendar.month.name.lowercase()
            .replaceFirstChar { it.uppercase() }

        // This is only the month number from 1 to 12, and both the Korean and the Japanese titles
        // use it.
        val koreanMonth = selectedCalendar.month.value
        val weekOfMonth = AppUtils.toOrdinalNumber(weekNumber)

        // Korean is checked before Japanese. Korean has fixed phrases for weeks 1 to 5 and one
        // other phrase for any higher week. Other locales get AppUtils' ordinal plus the enum
        // month name in title case, for example MARCH becomes March.
        return if (sessions.isKorea())
            koreanMonth.toString() + when (weekNumber) {
                1 -> "월 첫째 주"
                2 -> "월 둘째 주"
                3 -> "월 셋째 주"
                4 -> "월 넷째 주"
                5 -> "월 다섯번째 주"
                else -> "월의 여섯번째 주"
            }
        else if (sessions.isJapan())
            koreanMonth.toString() + "月" + "の" + "第" + weekNumber + "週目"
        else weekOfMonth + " week of " + monthName
    }

    /**
     * data holds one slot count per tab index. A count above zero shows the filled selector, zero
     * or less shows the empty one, and the icon is visible either way. Indexes past the last tab
     * get a null tab and do nothing.
     */
    fun updateTabIcons(data: List<Int>) {
        data.forEachIndexed { index, slots ->
            val tab = binding.tablayoutSchedule.getTabAt(index)
            val ivTabIcon = tab?.customView?.findViewById<ImageView>(R.id.ivTabIcon)
            if (slots > 0) {
                ivTabIcon?.setImageResource(R.drawable.selector_weekly_filled)
                ivTabIcon?.visible()
            } else {
                ivTabIcon?.setImageResource(R.drawable.selector_weekly_empty)
                ivTabIcon?.visible() // keep visible
            }
        }
    }

    /**
     * Passes the index, the day's start (00:00:00) and end (23:59:59) as converted to UTC by
     * dateFormatter, the local date, and the week's Sunday anchor.
     */
    fun notifySelection(selectedDate: LocalDateTime, index: Int) {
        listener?.onSlotChosen(index, dateFormatter.convertLocalDateTimeToUtc(selectedDate,
            0,0,0),dateFormatter.convertLocalDateTimeToUtc(selectedDate,
            23,59,59), selectedDate,lastSelectedWeek)
    }

    /**
     * Adding whole weeks keeps the anchor on a Sunday, and the setter retitles the view. The
     * finally clears the flag even if setupTabs throws. One explicit notification then follows for
     * the tab that setupTabs selected.
     */
    fun shiftWeeks(weeks: Long) {
        lastSelectedWeek = lastSelectedWeek.plusWeeks(weeks)
        isRebuildingTabs = true
        try {
            setupTabs()
        } finally {
            isRebuildingTabs = false
        }
        val currentTabIndex = binding.tablayoutSchedule.selectedTabPosition
        notifySelection(listOfDateInAWeek[currentTabIndex], currentTabIndex)
    }

    fun setupTabs() {
        val tabLayout = binding.tablayoutSchedule
        tabLayout.removeAllTabs()
        listOfDateInAWeek.forEachIndexed { _, day ->
            val weekday = day.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale(sessions.locale))
            // Reads the clock at every rebuild, unlike today. Dates before the current date are
            // disabled, so in a fully past week all seven tabs are disabled.
            val isActive = !day.toLocalDate().isBefore(LocalDate.now(ZoneId.of(sessions.timeZone)))
            tabLayout.addTab(
                tabLayout.newTab().apply {
                    customView = LayoutInflater.from(context)
                        .inflate(R.layout.weekly_tab_weekdays, null).apply {
                            findViewById<TextView>(R.id.tvTabTitle).text = weekday
                        }
                    view.isEnabled = isActive
                }
            )
        }
        tabLayout.setTabTextColors(
            ContextCompat.getColor(tabLayout.context, R.color.gray_400),
            ContextCompat.getColor(tabLayout.context, R.color.primaryOrange)
        )
        // Selects today's weekday index in whichever week is shown, and coerceIn keeps that index
        // within the tab count.
        val idx = selectedDateIndex().coerceIn(0, tabLayout.tabCount - 1)
        tabLayout.getTabAt(idx)?.select()
    }

    /**
     * Recomputed on each read, so it always follows lastSelectedWeek. It gives Sunday through
     * Saturday, each at the anchor's time of day.
     */
    val listOfDateInAWeek: List<LocalDateTime> get() = (0..6).map { lastSelectedWeek.plusDays(it.toLong()) }

    /**
     * Selecting a different tab here fires onTabSelected and so notifySelection, unless a rebuild
     * is running.
     */
    fun setTabPosition(index: Int) {
        binding.tablayoutSchedule.getTabAt(index)?.select()
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** Steps back to the Sunday on or before [time], keeping its time of day. */
        @JvmStatic
        fun startOfWeek(time:LocalDateTime): LocalDateTime {
            // DayOfWeek.value runs from Monday=1 to Sunday=7, so subtracting it lands on the
            // previous Sunday, and a Sunday subtracts nothing. For example, a Thursday at 10:30
            // (value 4) becomes the Sunday four days earlier at 10:30.
            val dayOfWeek = time.dayOfWeek
            val sunday = time.minusDays(
                if (dayOfWeek == DayOfWeek.SUNDAY) 0L else dayOfWeek.value.toLong()
            )
            return sunday
        }
    }
}
