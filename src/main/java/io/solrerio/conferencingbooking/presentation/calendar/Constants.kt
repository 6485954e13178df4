package io.solrerio.conferencingbooking.presentation.calendar

object Constants {
    /** Hour of the day the room calendar scrolls to when it opens. */
    const val SCROLL_TIME_DEFAULT = 8
}
