/*
 * Shows several rooms' reservations for one day on a grid that scrolls both ways. Rooms, times,
 * the selection and its listeners live in WeekBackgroundView. This view keeps the reservations and
 * one EventView per reservation. After rooms or events change, placeEvents lays each block over
 * its room's column, taking top and height from yOf. Call setEventConfig before addEvent, because
 * each block keeps the config it was built with.
 */
package io.solrerio.core.customview.calendarorganization.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import app.calendar.items.ReservationItem
import calendaritem.EventConfig
import io.solrerio.core.customview.calendarorganization.util.dipToPixelF
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * A day of several rooms: one column per room ([WeekBackgroundView] draws the grid and the
 * selection), the reservations as [EventView] blocks on top; scrolls both ways.
 */
class WeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    private val content = FrameLayout(context)
    private val backgroundView = WeekBackgroundView(context, this)
    /**
     * Kept in step with eventViews: addEvent appends to both lists and removeAllEvents clears
     * both.
     */
    private val events = mutableListOf<ReservationItem.Single>()
    private val eventViews = mutableListOf<EventView>()
    private var eventConfig = EventConfig(false, false, false, false, false, false)
    private var eventClickListener: ((EventView) -> Unit)? = null

    /**
     * A vertical ScrollView holds a HorizontalScrollView, which holds the content frame, so the
     * grid scrolls in both directions; the background is added first, so event blocks draw above
     * it.
     */
    init {
        content.addView(backgroundView)
        addView(HorizontalScrollView(context).apply { addView(content) })
    }

    fun setEventConfig(config: EventConfig) {
        eventConfig = config
    }

    fun setUserTimeZone(zone: ZoneId) {
        backgroundView.userTimeZone = zone
    }

    fun setShowNowIndicator(show: Boolean) {
        backgroundView.showNowIndicator = show
        backgroundView.invalidate()
    }

    fun setSelectedDate(date: LocalDateTime) = backgroundView.setSelectedDate(date)

    fun clearHighlight() = backgroundView.clearHighlight()

    fun setHeaderRoomClickListener(listener: (roomId: Long, roomName: String) -> Unit) =
        backgroundView.setRoomHeaderClickListener(listener)

    fun setHighlightClickListener(listener: (startTime: LocalTime, endTime: LocalTime, roomId: Long) -> Unit) =
        backgroundView.setHighlightClickListener(listener)

    fun setEventClickListener(listener: (EventView) -> Unit) {
        eventClickListener = listener
    }

    fun setRooms(rooms: List<Room2>) {
        backgroundView.setRooms(rooms)
        // Columns may have moved, so every block is laid out again.
        placeEvents()
    }

    /**
     * Returns the internal list itself, so it reflects later adds and clears.
     */
    fun getExistingEvents(): List<ReservationItem.Single> = events

    fun addEvent(event: ReservationItem.Single) {
        events.add(event)
        backgroundView.updateTimes(event.timeSpan)
        val view = EventView(context, event, eventConfig)
        view.setOnClickListener { eventClickListener?.invoke(view) }
        eventViews.add(view)
        content.addView(view)
        placeEvents()
    }

    fun removeAllEvents() {
        eventViews.forEach { content.removeView(it) }
        eventViews.clear()
        events.clear()
    }

    /** Scrolls so that the given hour of the day sits in the middle of the view. */
    fun scrollHourToCenter(hour: Int) {
        val y = yOf(LocalTime.of(hour.coerceIn(0, 23), 0))
        // For example, hour 25 is clamped to 23, and a target less than half the view's height
        // from the top gives a negative scroll that is clamped to 0.
        scrollTo(0, (y - height / 2f).toInt().coerceAtLeast(0))
    }

    private fun yOf(time: LocalTime): Float {
        // Negative for times before the background's default start, which places those times above
        // topOffsetPx.
        val minutes = Duration.between(backgroundView.defaultTimeSpan.start, time).toMinutes()
        // For example, a start of 08:00, a time of 09:30 and a scalingFactor of 1.5 give 90 min ×
        // 1.5 = 135 dp, which is converted to pixels and added to the top offset.
        return backgroundView.topOffsetPx + context.dipToPixelF(minutes * backgroundView.scalingFactor)
    }

    /** Lays each event block over its room's column, from its start to its end. */
    private fun placeEvents() {
        for (view in eventViews) {
            val column = backgroundView.getColumnForRoom(view.event.roomId)
            // -1 means the event's room is not among the columns, so its block is hidden rather
            // than placed.
            if (column == -1) {
                view.visibility = GONE
                continue
            }
            val left = backgroundView.getColumnStart(column, excludeDivider = true)
            val right = backgroundView.getColumnEnd(column, excludeDivider = true)
            val top = yOf(view.event.timeSpan.start)
            val bottom = yOf(view.event.timeSpan.endExclusive)
            view.visibility = VISIBLE
            // Height and top are truncated to whole pixels; the width is the column's span without
            // its divider.
            view.layoutParams = FrameLayout.LayoutParams(right - left, (bottom - top).toInt()).apply {
                leftMargin = left
                topMargin = top.toInt()
            }
        }
    }
}
