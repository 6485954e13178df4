/*
 * Turns a tab selection in a WeeklyScheduleView into a day selection. The tab position indexes
 * listOfDateInAWeek, and that day is passed to notifySelection only when it is not before today in
 * the sessions' time zone.
 */
package io.solrerio.conferencingbooking.customview

import com.google.android.material.tabs.TabLayout
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

class WeeklyTabSelectionListener(private val scheduleView: WeeklyScheduleView) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to index 0, the first day of the week list.
        val pos = tab?.position ?: 0
        val day = scheduleView.listOfDateInAWeek[pos] as LocalDateTime
        // Today is taken in the sessions' time zone rather than the device zone; ZoneId.of throws
        // if that id is not valid.
        val today = LocalDate.now(ZoneId.of(scheduleView.sessions.timeZone))

        val selectedDay = day.toLocalDate()
        // Today itself is not past. With today on the 10th, a tab for the 9th is ignored, while
        // the 10th reaches notifySelection.
        val isPastDay = selectedDay.isBefore(today)

        if (!isPastDay) {
            scheduleView.notifySelection(day, pos)
        }
    }

    /**
     * Unselect and reselect do nothing, so tapping the current tab again sends no new selection.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
