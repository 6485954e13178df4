package app.timeline

import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView

/** Listener for a [TimelineView] */
interface TimelineListener {
    /** Binds the given [TimelineView] */
    fun bindView(view: TimelineView)
    /**
     * Takes no arguments; a view reference only comes through bindView.
     */
    fun onReady()
}
