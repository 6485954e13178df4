// Stand-in for material-calendarview 2.x's DayViewFacade, which isn't served here: what the decorators set on a
// day (spans on its number, a background, whether it can be picked); MaterialCalendarView draws the day from it.
package com.prolificinteractive.materialcalendarview

import android.graphics.drawable.Drawable

class DayViewFacade internal constructor() {
    internal val spans = ArrayList<Any>()
    internal var background: Drawable? = null
    internal var daysDisabled = false

    fun addSpan(span: Any) {
        spans.add(span)
    }

    fun setBackgroundDrawable(drawable: Drawable) {
        background = drawable
    }

    fun setDaysDisabled(daysDisabled: Boolean) {
        this.daysDisabled = daysDisabled
    }
}
