// Stand-in for material-calendarview 2.x's DayViewDecorator, which isn't served here: decides which days it
// decorates and decorates them through a DayViewFacade (SolrerioCalendarView's decorators).
package com.prolificinteractive.materialcalendarview

interface DayViewDecorator {
    fun shouldDecorate(day: CalendarDay?): Boolean
    fun decorate(view: DayViewFacade?)
}
