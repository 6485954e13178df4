// Stand-in for material-calendarview 2.x's CalendarDay (one day, ThreeTen API), which isn't served here (only
// 1.4.x, with another API). Used by io/solrerio/core/customview/calendar/SolrerioCalendarView.
package com.prolificinteractive.materialcalendarview

import org.threeten.bp.LocalDate

class CalendarDay private constructor(val date: LocalDate) {

    override fun equals(other: Any?): Boolean = other is CalendarDay && other.date == date
    override fun hashCode(): Int = date.hashCode()
    override fun toString(): String = "CalendarDay{$date}"

    companion object {
        @JvmStatic
        fun today(): CalendarDay = CalendarDay(LocalDate.now())

        @JvmStatic
        fun from(date: LocalDate): CalendarDay = CalendarDay(date)
    }
}
