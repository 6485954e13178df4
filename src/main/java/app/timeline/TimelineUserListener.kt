package app.timeline

import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser

/** Listener for a [TimelineViewUser] */
interface TimelineUserListener {
    /** Binds the given [TimelineViewUser] */
    fun bindUser(view: TimelineViewUser)
    /**
     * Receives the whole range, so slots, times and title arrive together.
     */
    fun onSlotChanged(range: TimeRange)
}
