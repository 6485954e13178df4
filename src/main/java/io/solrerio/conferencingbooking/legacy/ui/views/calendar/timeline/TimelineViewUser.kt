/*
 * Draws one day of reservations as a custom timeline view and lets the user make or resize a time
 * selection by touch. buildDataRows turns the day into one row per minute, each with a y position.
 * It attaches each event's start and end to rows by matching an hour-and-minute integer, and it
 * groups overlapping events so they can be drawn side by side. onDraw then paints hour labels,
 * events, the selection with its drag handles, and a shaded block for time already past.
 * onTouchEvent maps y positions to rows with findRowAt, creates or moves the TimelineSelector in
 * dataEditEvent, snaps it to quarter hours, clips it against neighbouring events when overlap is
 * off, and reports to the listener. buildDataRows has to run after dataEventList, editEvent and
 * calendar are set and before drawing or touch handling, because both read the rows and slots it
 * fills.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.work.impl.x_2
import app.resources.DateUtils
import app.resources.DimenResources
import app.fragments.PaintFactory
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.handleQuickBookText
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import app.timeline.TimeOfDay
import app.timeline.TimeRange
import app.timeline.TimelineSelector
import app.timeline.TimelineUserListener
import app.timeline.TimelineView2

/**
 * Class responsible to draw a timeline
 */
class TimelineViewUser(context: Context, attrs: AttributeSet?) : TimelineView2(context, attrs) {
    /**
     * Position of the first pointer at the last ACTION_DOWN; a tap's hit test on ACTION_UP uses
     * this position, not the position where the finger lifted.
     */
    var xTouch = 0
    var yTouch = 0
    /**
     * Becomes true once a move passes the distance and time thresholds in onTouchEvent, and is
     * reset on each down; it decides whether ACTION_UP is handled as a tap or as the end of a
     * drag.
     */
    private var touchMove = false
    /**
     * Compared with each reservation creator's email, ignoring case, in drawEvent to choose
     * between the own-event colour and layout and the other-people layout.
     */
    var creator: String? = null

    /**
     * Set on ACTION_DOWN when the touch y falls within 20 px of a handle rect; they choose which
     * edge of the selection follows the finger and how ACTION_UP snaps and clips it.
     */
    var onEditDragTop = false
    var onEditDragBottom = false
    /**
     * Holds System.currentTimeMillis() taken at ACTION_DOWN; a move counts as a drag only after
     * more than 500 ms have passed since then.
     */
    var rangeBetweenTouchAndMove: Long = 0

    /**
     * Rows in top-to-bottom order, one per minute, rebuilt by buildDataRows; each row's slotIndex
     * is its top y in view pixels.
     */
    var dataRowList: MutableList<TimeOfDay> = ArrayList()
    /**
     * The current selection; when null, no selection rectangle or handles are drawn and no drag
     * can start.
     */
    var dataEditEvent: TimelineSelector? = null

    /**
     * Scratch rect reused by drawEvent and onDraw; the elapsed-time branch of onDraw replaces it
     * with a new Rect.
     */
    var rectTemp: Rect? = null
    /**
     * Events to draw; buildDataRows assigns their start and end slots and drawEvent sets their
     * bounds, which the tap hit test in onTouchEvent reads.
     */
    var dataEventList: ArrayList<TimeRange> = ArrayList()
    /**
     * Groups of events that share time, built by buildDataRows; each group is drawn in equal-width
     * columns across the panel.
     */
    var dataEventForDraw: MutableList<MutableList<TimeRange>> = ArrayList()
    /**
     * Reservation under edit; when set, buildDataRows seeds dataEditEvent from its times and
     * onDraw hides the elapsed-time shading.
     */
    var editEvent: Reservation? = null

    /**
     * Current hour and minute in the view's time zone; its slotIndex is set only if buildDataRows
     * builds a row for that exact minute.
     */
    lateinit var dataRowTimeNow: TimeOfDay

    /**
     * Reused as the output rect for getTextBounds calls in onDraw.
     */
    var rectText: Rect? = null

    /**
     * Handle hit areas, recomputed each time the selection is drawn; ACTION_DOWN starts a drag
     * only when both are non-null.
     */
    var rectCircleEditEventTop: Rect? = null
    var rectCircleEditEventBottom: Rect? = null

    /**
     * Decoded and scaled to one common square size in init.
     */
    var iconDown: Bitmap? = null
    var iconUp: Bitmap? = null
    var iconGuest: Bitmap? = null

    lateinit var _calendar: Calendar

    /**
     * Setting the day forces the view's time zone onto it and turns drawCurrentTime on only when
     * its year, month and day equal today's in that zone. Comparing fields rather than
     * milliseconds means any time of day on today's date counts. Assign through this property, not
     * through _calendar, or drawCurrentTime is left unchanged.
     */
    var calendar: Calendar
        get() = _calendar
        set(value) {
            _calendar = value
            _calendar.timeZone = TimeZone.getTimeZone(timezone)
            val calendarCompare = Calendar.getInstance()
            calendarCompare.timeZone = TimeZone.getTimeZone(timezone)
            drawCurrentTime =  (
                    (_calendar.get(Calendar.YEAR) == calendarCompare.get(Calendar.YEAR)) &&
                    (_calendar.get(Calendar.MONTH) == calendarCompare.get(Calendar.MONTH)) &&
                    (_calendar.get(Calendar.DAY_OF_MONTH) == calendarCompare.get(Calendar.DAY_OF_MONTH))
                )
            AppLogger.debug("----->--------------->> draw current time:$drawCurrentTime")
        }

    var listener: TimelineUserListener? = null

    /**
     * Read from sessions in init and used for every date parse and format in this view.
     */
    private lateinit var timezone: String
    private lateinit var locale: String

    /**
     * When false, tap and drag results are clipped against intersecting events through
     * findEdgeRow; it can change only through setOverlapAllow.
     */
    private var overlapAllow: Boolean = false
    /**
     * When true, rows start at hour 0 and onMeasure sizes the view for the full day; init sets it
     * to true.
     */
    var printFromMinimumHour: Boolean = false
    /**
     * When true, onDraw draws full-hour labels and moves events right by widthLeftSection plus
     * pannelRightPaddingLeft; the setter redraws immediately.
     */
    var withHourLabel = false
        set(value) {
            field = value
            invalidate()
        }
    var drawCurrentTime = false

    /**
     * Pixel sizes read from dimension resources in init and truncated to Int.
     */
    var widthLeftSection: Int = 0
    var heightOfRow: Int = 0
    var pannelRightPaddingLeft: Int = 0
    /**
     * init copies paramCircleEditRadius into circleEditRadius, which sets the width and height of
     * each handle hit rect.
     */
    var paramCircleEditRadius: Int = 0
    var circleEditRadius: Int = 0
    var _paddingLeft: Int = 0
    var _paddingRight: Int = 0
    var _paddingTop: Int = 0
    var _paddingBottom: Int = 0
    var textSizeEditEventTitle: Int = 0
    var textSizeEditEventDesc: Int = 0
    var textSizeLabelHour: Int = 0
    var textSizeEditEventDuration: Int = 0
    /**
     * Colours resolved from resources in init; the previous-time colour comes from a literal.
     */
    var colorLineHour: Int = 0
    var colorEditRectFill: Int = 0
    var colorEditRectBorder: Int = 0
    var colorEditDragFill: Int = 0
    var colorEditDragBorder: Int = 0
    var colorEventBySelf: Int = 0
    var colorEventByOthers: Int = 0
    var colorEventTitle: Int = 0
    var colorPreviousTimeRect: Int = 0

    /**
     * Paints built once in init through PaintFactory.
     */
    var paintLabelHour: Paint? = null
    var paintLineHour: Paint? = null
    var paintLabelTitleEventEdit: Paint? = null
    var paintLabelEventTitle: Paint? = null
    var paintLabelDesc: Paint? = null

    var paintLineNow: Paint? = null

    /**
     * Set on attach when the parent or grandparent is a TimelineViewScrollable; touches are
     * processed only when it is set, and handle drags turn its scrolling off.
     */
    var parent: TimelineViewScrollable? = null

    /**
     * Supplies timezone and locale in init, so it must be set before init reads it.
     */
    lateinit var sessions: SharedPreferencesStore

    /**
     * Draw this event on the canvas
     */
    fun drawEvent(timeRange: TimeRange, startX: Int, stopX: Int) {
        // The caller supplies the x extent; the y extent comes from the start and end rows'
        // slotIndex, with 0 for a missing slot. The right edge is pulled in 7 px to leave a gap
        // between columns.
        val rectTemp = this.rectTemp!!
        rectTemp.left = startX
        rectTemp.top = (timeRange.startSlot?.slotIndex ?: 0)
        rectTemp.right = stopX - 7
        rectTemp.bottom = (timeRange.endSlot?.slotIndex ?: 0)

        // A copy is stored because rectTemp is reused for the next event, while the tap hit test
        // needs this event's rect later.
        timeRange.bounds = Rect(rectTemp)

        val middle = rectTemp.height() / 2
        // The tag must hold a Reservation; any other type makes this cast throw.
        val event = timeRange.tag as Reservation
        // Missing or unparseable times become 0, which changes the duration used below to choose
        // the layout.
        val millisecondStop = DateUtils.parseResponseDateWithSec(event.endTime ?: "", locale )?.time ?: 0L
        val millisecondStart = DateUtils.parseResponseDateWithSec(event.startTime ?: "", locale )?.time ?: 0L
        // Own events are those whose creator email matches creator, ignoring case; a reservation
        // without a creator always takes the other-people branch.
        if (event.creator != null && event.creator?.email.equals(creator, true))
        {
            drawRect(colorEventBySelf, colorEditRectBorder, rectTemp)
            // Duration in whole minutes; 30 or less gets only a centred title. Example: 10:00 to
            // 10:30 gives 1,800,000 ms, which is 30 minutes, so the short layout is used.
            if ((((millisecondStop - millisecondStart) / 1000L) / 60L) <= 30) {
                // ascent() is negative and descent() positive, so their sum is negative;
                // subtracting half of it lowers the baseline by about half the text height, which
                // centres the title on middle.
                val titleHeight = paintLabelEventTitle!!.ascent() + paintLabelEventTitle!!.descent()
                val height = (titleHeight/2 ).toInt()
                val titleText = handleQuickBookText(context, timeRange.title)
                val ellipsized = ellipsize(paintLabelEventTitle, titleText, rectTemp.width())
                canvas?.drawText(ellipsized, (rectTemp.left + 15).toFloat(), (rectTemp.top + middle - height).toFloat(), paintLabelEventTitle!!)
            }
            else {
                // Longer own events stack three lines: the title above middle, the space name and
                // time range just below it, and the creator name lower still. The negative heights
                // place the title above middle and the other two lines below it.
                val titleHeight = paintLabelEventTitle!!.ascent() + paintLabelEventTitle!!.descent()
                val height = titleHeight.toInt()
                val titleText = handleQuickBookText(context, timeRange.title)
                val ellipsized = ellipsize(paintLabelEventTitle, titleText, rectTemp.width())
                canvas?.drawText(ellipsized, (rectTemp.left + 15).toFloat(), (rectTemp.top + middle + height).toFloat(), paintLabelEventTitle!!)

                val descHeight = paintLabelDesc!!.ascent() + paintLabelDesc!!.descent()
                val height1 = descHeight.toInt()
                // Example result: "Room A | 09:00-10:30", with both times formatted in the view's
                // locale and time zone.
                val rangeText = "${event.space?.name} | ${DateUtils.formatTime24(millisecondStart, locale, timezone)}-${DateUtils.formatTime24(millisecondStop, locale, timezone)}"
                val descText = ellipsize(paintLabelDesc, rangeText, rectTemp.width())
                canvas?.drawText(descText, (rectTemp.left + 15).toFloat(), (rectTemp.top + middle - height1).toFloat(), paintLabelDesc!!)

                val textHeight = paintLabelDesc!!.ascent() + paintLabelDesc!!.descent()
                // The descent-plus-ascent height is truncated before being tripled, so the creator
                // line sits about three text heights below middle.
                val height2 = textHeight.toInt() * 3
                val creatorName = (event.creator?.name ?: "").toString()
                val creatorText = ellipsize(paintLabelDesc, creatorName, rectTemp.width())
                canvas?.drawText(creatorText, (rectTemp.left + 15).toFloat(), (rectTemp.top + middle - height2).toFloat(), paintLabelDesc!!)
            }
        }
        else {
            // Events by other people show the centred title and the creator name below it, with no
            // time line, at any duration.
            drawRect(colorEventByOthers, colorEditRectBorder, rectTemp)

            val height = paintLabelEventTitle!!.ascent() + paintLabelEventTitle!!.descent()
            val height1 = (height /2 ).toInt()
            val titleText = handleQuickBookText(context, timeRange.title)
            val ellipsized = ellipsize(paintLabelEventTitle, titleText, rectTemp.width())
            canvas?.drawText(ellipsized, (rectTemp.left + 15).toFloat(), (rectTemp.top + middle - height1).toFloat(), paintLabelEventTitle!!)

            val paintLabelDescHeight = paintLabelDesc!!.ascent() + paintLabelDesc!!.descent()
            val paintHeight = paintLabelDescHeight.toInt()
            val creatorName = (event.creator?.name ?: "").toString()
            val creatorText = ellipsize(paintLabelDesc, creatorName, rectTemp.width())
            canvas?.drawText(creatorText, (rectTemp.left + 15).toFloat(), (rectTemp.top + middle - paintHeight * 3).toFloat(), paintLabelDesc!!)
        }
    }

    /**
     * Find the row at the given y position. Null if there is none
     * @return
     */
    fun findRowAt(yAxis: Int): TimeOfDay? {
        // Linear scan in row order; each row spans slotIndex to slotIndex + heightOfRow inclusive.
        // A y on a shared boundary therefore matches the upper row. The result is null above the
        // first row or below the last.
        var row: TimeOfDay? = null
        for (item in dataRowList) {
            val rectF = RectF()
            rectF.left = 0.0f
            rectF.right = width.toFloat()
            rectF.top = item.slotIndex.toFloat()
            rectF.bottom = item.slotIndex + heightOfRow.toFloat()
            if (yAxis >= rectF.top && yAxis <= rectF.bottom) {
                row = item
                break
            }
        }
        return row
    }

    /**
     * overlap case be not allowed then find space remain:
     * returns the furthest end row (typeEdge 0) or start row (otherwise)
     * of the events intersecting the edited one
     * @return
     */
    fun findEdgeRow(typeEdge: Int): TimeOfDay? {
        // Builds a full-width rect for the selection and tests every event against it. Among
        // events that intersect it, keeps the latest end when typeEdge is 0 and the earliest start
        // otherwise. Rect.intersect needs a real overlap, so an event that only touches an edge of
        // the selection does not count.
        var row: TimeOfDay? = null
        // Without a selection there is nothing to clip against.
        val event = dataEditEvent ?: return null

        val startY = (event.startSlot?.slotIndex ?: 0)
        val stopY = (event.endSlot?.slotIndex ?: 0)
        val edittingEvent = Rect(0,
            startY,
            this.width,
            stopY)
        var contractEvent: TimeRange? = null

        for (candidate in dataEventList) {
            val rectF = Rect(0,
                (candidate.startSlot?.slotIndex ?: 0),
                this.width,
                (candidate.endSlot?.slotIndex ?: 0))

            // intersect changes rectF in place, which is harmless because rectF is rebuilt for
            // each candidate.
            if (rectF.intersect(edittingEvent)) {
                if (contractEvent == null) contractEvent = candidate

                val selected = contractEvent
                if (typeEdge == 0) {
                    if ((candidate.endSlot?.slotIndex ?: 0) > (selected.endSlot?.slotIndex ?: 0)) contractEvent = candidate
                } else {
                    if ((candidate.startSlot?.slotIndex ?: 0) < (selected.startSlot?.slotIndex ?: 0)) contractEvent = candidate
                }
            }
        }
        if (contractEvent != null) {
            // Example: the selection covers 10:00 to 10:30 and events run 09:45 to 10:15 and 10:20
            // to 11:00. typeEdge 0 returns the 11:00 row; typeEdge 1 returns the 09:45 row.
            row = if (typeEdge == 0) {
                contractEvent.endSlot
            } else {
                contractEvent.startSlot
            }
        }
        return row
    }

    /**
     * Row of the same hour at the quarter hour below the given minute.
     * Null if the row is already on a quarter hour
     */
    fun snapRowToQuarterHour(row: TimeOfDay): TimeOfDay? {
        // Example: minute 37 gives 37 % 15 = 7, so the row for the same hour at :30 is returned.
        // Each hour's rows start at minute 0, so a match normally exists. The row returned is the
        // list's own instance, which callers copy before storing.
        val minute = row.minute
        if (minute % 15 == 0) return null
        val snapped = minute - (minute % 15)
        return dataRowList.firstOrNull { it.hour == row.hour && it.minute == snapped }
    }

    /**
     * Shorten the text to fit the width, appending ".." when it was cut
     */
    fun ellipsize(paint: Paint?, input: String, availableWidth: Int): String {
        // Removes two characters at a time until the measured width fits availableWidth minus 30
        // px, then appends the ellipsis. For example, a width of 130 allows 100 px of text. When
        // the allowance is zero or less, the text is returned unchanged. An empty string measures
        // 0 wide, which ends the loop.
        var input = input
        val fm = Rect()
        paint!!.getTextBounds(input, 0, input.length, fm)
        val ellipsis = ".."
        val allowWidth = availableWidth - 30
        var hasEllipsis = false
        if (allowWidth <= 0) return input
        while (fm.width() > allowWidth) {
            input = input.substring(0, (input.length - 2).coerceAtLeast(0))
            paint.getTextBounds(input, 0, input.length, fm)
            hasEllipsis = true
        }
        return if (hasEllipsis) input + ellipsis else input
    }

    /**
     * Build data row be include hour title on left section of Panel
     * ex: [0:00] [8:30AM] [4:30PM] [3:15AM] ... etc
     */
    fun buildDataRows() {
        // "Now" in the view's time zone; it decides the first hour and the current-time row.
        val calAsGoing = Calendar.getInstance(TimeZone.getTimeZone(timezone))

        // Rebuilt on each call; its slotIndex stays unset unless the loop reaches the current
        // minute.
        dataRowTimeNow = TimeOfDay()
        dataRowTimeNow.hour = calAsGoing[Calendar.HOUR_OF_DAY]
        dataRowTimeNow.minute = calAsGoing[Calendar.MINUTE]

        // A fresh list, so rows from an earlier build are no longer found by findRowAt.
        this.dataRowList = ArrayList()

        // Rows start at the current hour only when printFromMinimumHour is false and the shown
        // calendar has the same year and day of year as now; otherwise they start at hour 0. onMeasure
        // uses the matching condition to size the view.
        val minimumHour = if (!printFromMinimumHour && calAsGoing[Calendar.YEAR] == calendar.get(Calendar.YEAR) &&
            calAsGoing[Calendar.DAY_OF_YEAR] == calendar.get(Calendar.DAY_OF_YEAR))
        {
            // Rows begin at the start of the current hour, so the minutes already past in that
            // hour still get rows.
            calAsGoing[Calendar.HOUR_OF_DAY]
        }
        else
        {
            calendar.getActualMinimum(Calendar.HOUR_OF_DAY)
        }

        // The actual maximum hour is 23, so the loop runs to 24 and ends with a single 24:00 row
        // that closes the day.
        val maximumHour = calendar.getActualMaximum(Calendar.HOUR_OF_DAY) + 1

        // Rows are laid out downward from the top padding, each one heightOfRow below the one
        // before.
        var y = _paddingTop

        for (hours in minimumHour..maximumHour)
        {
            for (minute in 0..59)
            {
                val time: Int
                // the last hour only gets its first row
                if (hours >= 24 && minute > 0) break

                if (minute == 0)
                {
                    // The time is encoded as an hour-and-minute integer. Example: 9:00 gives "9" +
                    // "00", which is 900; 9:05 gives "9" + "05", which is 905; the final row is
                    // 2400. Event startTimeValue and endTimeValue must use the same encoding for
                    // matching to work.
                    time = String.format( "$hours" + "00" ).toInt()
                }
                else
                {
                    time = String.format( "$hours" + "%02d", minute).toInt()
                }


                // count 1 marks full-hour rows, which onDraw labels; count 2 marks every other
                // minute.
                val row = TimeOfDay()
                row.slotIndex = y
                if (minute == 0)
                {
                    row.hour = hours
                    row.minute = 0
                    row.count = 1
                }
                else
                {
                    row.hour = hours
                    row.minute = minute
                    row.count = 2
                }

                // Records the y of the current minute; it bounds the elapsed-time shading in
                // onDraw.
                if (dataRowTimeNow.hour == hours && dataRowTimeNow.minute == minute) dataRowTimeNow.slotIndex = y

                if (dataEventList.size > 0 ) {
                    // Each event whose start or end value equals this row's value gets the row as
                    // that slot. An event with no matching value keeps its earlier slot, or null,
                    // which later code treats as y 0.
                    dataEventList.forEach { timeRange -> run {
                        if ( timeRange.startTimeValue == time) timeRange.startSlot = row
                        if ( timeRange.endTimeValue == time) timeRange.endSlot = row
                    } }
                }
                // Both reservation times are parsed again for every row, in the view's time zone.
                this.editEvent?.let { event ->
                    run {

                        val startDateTime = Calendar.getInstance()
                        startDateTime.timeZone = TimeZone.getTimeZone(timezone)
                        val eventStart = DateUtils.parseResponseDateWithSec(event.startTime ?: "", locale)
                        startDateTime.timeInMillis = eventStart?.time ?: 0

                        // On the first row of a build, a new selector named after the reservation
                        // replaces any earlier selection.
                        if (this.dataRowList.isEmpty()) this.dataEditEvent = TimelineSelector(this.editEvent!!.title)

                        if ( row.hour == startDateTime.get(Calendar.HOUR_OF_DAY) && row.minute == startDateTime.get(Calendar.MINUTE) )
                        {
                            // Copies are stored so that later drags change the selector's rows and
                            // not the shared rows in dataRowList.
                            this.dataEditEvent?.startSlot = row.copy()
                        }
                        else
                        {
                            val endDateTime = Calendar.getInstance()
                            endDateTime.timeZone = TimeZone.getTimeZone(timezone)
                            val eventEnd = DateUtils.parseResponseDateWithSec(this.editEvent?.endTime ?: "", locale );
                            endDateTime.timeInMillis = eventEnd?.time ?: 0

                            // The end is checked only on rows that are not the start row.
                            if ( row.hour == endDateTime.get(Calendar.HOUR_OF_DAY) && row.minute == endDateTime.get(Calendar.MINUTE) )
                                this.dataEditEvent?.endSlot = row.copy()
                        }
                    }
                }

                this.dataRowList.add(row)
                y += this.heightOfRow
            }
        }

        // Sorted by TimeRange's own ordering, which decides which event opens each group below.
        this.dataEventList.sort()
        // Each event joins the first group holding an event whose span contains this event's start
        // or end; otherwise it opens a new group. Example: A 9:00 to 10:00 opens a group; B 9:30
        // to 11:00 joins because its start lies in A; C 10:30 to 11:00 misses A but its start lies
        // in B, so it joins the same group.
        this.dataEventForDraw = ArrayList()
        var contained: Boolean
        for (event in this.dataEventList) {
            contained = false
            for (i in dataEventForDraw.indices) {
                for (e in dataEventForDraw[i]) {
                    if ((event.startSlot?.slotIndex ?: 0) >= (e.startSlot?.slotIndex ?: 0) && (event.startSlot?.slotIndex ?: 0) <= (e.endSlot?.slotIndex ?: 0)
                        || (event.endSlot?.slotIndex ?: 0) >= (e.startSlot?.slotIndex ?: 0) && (event.endSlot?.slotIndex ?: 0) <= (e.endSlot?.slotIndex ?: 0)) {
                        dataEventForDraw[i].add(event)
                        contained = true
                        break
                    }
                }
                if (contained)
                    break
            }
            if (!contained) {
                val events: MutableList<TimeRange> = ArrayList()
                events.add(event)
                dataEventForDraw.add(events)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The grandparent check runs second, so it wins when both levels are
        // TimelineViewScrollable.
        if (this.getParent() is TimelineViewScrollable) parent = this.getParent() as TimelineViewScrollable
        if (this.getParent().getParent() is TimelineViewScrollable) parent = this.getParent().getParent() as TimelineViewScrollable

    }

     override fun onDraw(canvas: Canvas) {
        // Kept in the inherited field so drawEvent and drawRect paint onto this frame's canvas.
        this.canvas = canvas

        var startX = _paddingLeft

        if (this.withHourLabel) {
            for (row in this.dataRowList) {
                // Only full-hour rows are labelled; subtracting exactCenterY centres each label
                // vertically on its row's top line.
                if (row.count != 2 && this.withHourLabel) {
                    paintLabelHour!!.getTextBounds(row.formatTime(), 0, row.formatTime().length, rectText)
                    canvas.drawText(
                        row.formatTime(),
                        startX.toFloat(),
                        row.slotIndex - rectText!!.exactCenterY(),
                        paintLabelHour!!
                    )
                }
            }
            // Events and the selection start to the right of the label column.
            startX += this.widthLeftSection + this.pannelRightPaddingLeft
        }

         // A single event spans the full panel width. A group is split into equal columns.
         // Example: a 600 px panel with 3 events gives columns starting at startX, startX + 200
         // and startX + 400. Integer division can leave a few pixels unused at the right.
         for (group in dataEventForDraw) {
             if (group.size == 1) {
                 this.drawEvent(group[0], startX, this.width - _paddingRight)
             } else {
                 val width = this.width - _paddingRight - startX
                 val widthSize = width / group.size
                 var startCount = startX
                 val size = group.size
                 AppLogger.debug("----> widthAll: $width widthSize:$widthSize size:$size")
                 for (timeRange in group) {
                     startCount += widthSize
                     drawEvent(timeRange, startCount - widthSize, startCount)
                 }
             }
         }

         // The selection is drawn after the events, so it sits on top of them.
         if (dataEditEvent != null) {
             val event = dataEditEvent ?: return
             val rectTemp = this.rectTemp!!

             rectTemp.left = startX
             rectTemp.top = event.startSlot?.slotIndex ?: 0
             rectTemp.right = this.width - _paddingRight
             rectTemp.bottom = event.endSlot?.slotIndex ?: 0

             drawRect(colorEditRectFill, colorEditRectBorder, rectTemp)
             val textSize = event.title?.length ?: 0

             paintLabelTitleEventEdit!!.getTextBounds(
                     event.title,
                     0,
                     textSize,
                     rectText
             )

             //draw text
             val height = rectText!!.height() + 6
             // Centres the title's text block in the selection: the bounds height plus 6 px of
             // spacing is taken from the rect height and half of the rest is used as a top offset.
             val height1 = (rectTemp.height() - height) / 2
             val descHeight = paintLabelTitleEventEdit!!.ascent() + paintLabelTitleEventEdit!!.descent()

             // Draws the selection's formatted time range, not its title; the title only sets the
             // vertical offset above.
             canvas.drawText(
                 event.formatRange(),
                 (startX + 25).toFloat(), (rectTemp.top + height1 - (descHeight / 2)).toFloat(), paintLabelTitleEventEdit!!
             )

             //draw circle top
             var centerPosX = rectTemp.left + rectTemp.width() / 2
             // The hit rect starts at the horizontal centre and runs circleEditRadius right and
             // down from the top edge, while the icon is centred on that edge. ACTION_DOWN checks
             // only y, with 20 px of slack.
             rectCircleEditEventTop = Rect(
                 centerPosX, rectTemp.top,
                         centerPosX + circleEditRadius, rectTemp.top + circleEditRadius
                 )
             canvas.drawBitmap(iconUp!!, rectTemp.left + rectTemp.width() / 2.0f - iconUp!!.width / 2.0f, rectTemp.top - iconUp!!.height / 2.0f, null)

             //draw circle bottom
             centerPosX = rectTemp.left + rectTemp.width() / 2
             rectCircleEditEventBottom = Rect(
                 centerPosX, rectTemp.bottom, centerPosX + circleEditRadius, rectTemp.bottom + circleEditRadius
             )
             // Positioned with iconUp's size; init scales both icons to the same size, so the
             // arrow stays centred.
             canvas.drawBitmap(iconDown!!, rectTemp.left + rectTemp.width() / 2.0f - iconUp!!.width / 2.0f, rectTemp.bottom - iconUp!!.height / 2.0f, null)
         }

         // Shown only for today and only when no reservation is being edited; it covers from y 0
         // down to the current minute's row.
         if(drawCurrentTime && editEvent == null)
         {
             // Replaces the scratch rect with a new Rect, which the next drawEvent then reuses.
             rectTemp = Rect(startX,
                     _paddingTop,
                     width - _paddingRight,
                     dataRowTimeNow.slotIndex)

             val rect = RectF()
             rect.left = (startX-5).toFloat()
             rect.right = width.toFloat() - _paddingRight
             rect.top = 0f
             rect.bottom = (dataRowTimeNow.slotIndex.toFloat())

             // A new paint is created on each frame that shows the shading.
             val paint = PaintFactory.createPaint(Paint.Style.FILL, colorPreviousTimeRect)
             paint.alpha = 50
             canvas.drawRoundRect(rect, 10f, 10f, paint)
         }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is the padding plus 60 rows per hour times the number of hours shown.
        // Example: with heightOfRow 2 and a full day, that is 2 × 60 × 24 = 2880 px plus padding.
        val calAsGoing = Calendar.getInstance(TimeZone.getTimeZone(timezone))
        val heightAll: Int
        if (printFromMinimumHour || calAsGoing[Calendar.YEAR] != calendar.get(Calendar.YEAR) ||
            calAsGoing[Calendar.DAY_OF_YEAR] != calendar.get(Calendar.DAY_OF_YEAR))
        {
            heightAll = _paddingTop + _paddingBottom + (this.heightOfRow * 60) * (24)
        }
        else
        {
            // For today without printFromMinimumHour, only the hours from the calendar's own hour
            // to midnight are counted.
            heightAll = _paddingTop + _paddingBottom + (this.heightOfRow * 60) * (24 - calendar.get(Calendar.HOUR_OF_DAY))
        }
        setMeasuredDimension(widthMeasureSpec, heightAll)
    }

    fun clearEditEvent() {
        // Acts only when a selection exists. Clearing the handle rects and drag flags stops the
        // next ACTION_DOWN from starting a drag.
        if (dataEditEvent != null) {
            dataEditEvent = null
            rectCircleEditEventBottom = null
            rectCircleEditEventTop = null
            onEditDragBottom = false
            onEditDragTop = false

            invalidate()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Without a scrollable ancestor, every event is consumed and ignored.
        if (this.parent != null) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    // Records the time and position of pointer 0 for the drag thresholds and the
                    // tap hit test.
                    rangeBetweenTouchAndMove = System.currentTimeMillis()
                    xTouch = ev.getX(0).toInt()
                    yTouch = ev.getY(0).toInt()
                    touchMove = false
                    // check select edit event
                    val selectRow = findRowAt(yTouch)
                    if (selectRow != null && rectCircleEditEventTop != null && rectCircleEditEventBottom != null) {
                        // Only y is compared, with 20 px of slack around each handle rect; if both
                        // match, the move branch gives the top handle priority.
                        onEditDragTop = (yTouch >= rectCircleEditEventTop!!.top - 20
                                && yTouch <= rectCircleEditEventTop!!.bottom + 20)
                        onEditDragBottom = (yTouch >= rectCircleEditEventBottom!!.top - 20
                                && yTouch <= rectCircleEditEventBottom!!.bottom + 20)
                        // Stops the scroll container from scrolling while a handle is dragged;
                        // ACTION_UP turns scrolling back on.
                        if (onEditDragTop || onEditDragBottom) parent?.enableScrollView = false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val elapsedSinceTouch = System.currentTimeMillis() - rangeBetweenTouchAndMove
                    val xMove = ev.getX(0).toInt()
                    val yMove = ev.getY(0).toInt()

                    abs(xMove - xTouch)
                    val deltaY = abs(yMove - yTouch)
                    // A move counts only after more than 6 px of vertical travel and more than 500
                    // ms since the down, so quick swipes are left to the scroll container.
                    if (deltaY > 6 && elapsedSinceTouch > 500) {
                        val point = ev.pointerCount
                        touchMove = true
                        var selectedRow: TimeOfDay? = null
                        // The row under the last pointer wins, and rows are looked up only while a
                        // selection exists.
                        for (i in 0 until point) {
                            ev.getPointerId(i)
                            val y = ev.getY(i).toInt()
                            // check select and check mode edit event
                            if (dataEditEvent != null) selectedRow = findRowAt(y)
                        }
                        if (selectedRow != null) {
                            if (onEditDragTop) {
                                // The start may move only to a row above the current end, and the
                                // end only to a row below the current start, so the selection can
                                // never invert or collapse.
                                if (dataEditEvent != null && selectedRow.slotIndex < (dataEditEvent?.endSlot?.slotIndex ?: 0)) {
                                    dataEditEvent?.startSlot = selectedRow.copy()
                                }
                            } else if (onEditDragBottom) {
                                if (dataEditEvent != null && selectedRow.slotIndex > (dataEditEvent?.startSlot?.slotIndex ?: 0)) {
                                    dataEditEvent?.endSlot = selectedRow.copy()
                                }
                            }
                            invalidate()
                            return true
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    // Scrolling is turned back on at every lift, whether this was a tap or a drag.
                    parent?.enableScrollView = true
                    var hasSpace: Boolean
                    if (!touchMove) {
                        touchMove = false
                        val xMove = xTouch
                        val yMove = yTouch

                         // click on event
                         var objectSelect: TimeRange? = null
                        // Hit-tests the down position against the bounds from the last draw; the
                        // first match in list order is reported through onSlotChanged, which
                        // requires listener to be set.
                        for (timeRange in dataEventList) {
                            if (timeRange.bounds != null) {
                                if ( timeRange.bounds!!.contains(xMove, yMove)) {
                                    objectSelect = timeRange
                                    break
                                }
                            }
                        }

                         if ( objectSelect != null)
                         {
                             listener!!.onSlotChanged(objectSelect)
                             return true
                         }

                        // check click slot and select
                        val slot = findRowAt(yMove)
                        if (slot != null) {
                            // A tap is snapped down to the quarter hour. Example: tapping the
                            // 10:07 row selects from 10:00.
                            val snapped = snapRowToQuarterHour(slot)
                            val target = snapped ?: slot
                            // check mode edit event and not select, then create session edit new event
                            // if mode edit and click like selected time then not create will be edit slot
                            hasSpace = (dataEditEvent == null
                                        || (target.slotIndex < (dataEditEvent?.startSlot?.slotIndex ?: 0)
                                        || target.slotIndex > (dataEditEvent?.endSlot?.slotIndex ?: 0)))
                            if (hasSpace) {
                                // The selector gets the full row list and decides its own extent
                                // from the target row in selectSlot.
                                dataEditEvent = TimelineSelector(dataRowList)
                                dataEditEvent?.selectSlot(target)
                            }

                            // Moves the end to one row above the earliest start among intersecting
                            // events. Example: an edge row at y 500 with heightOfRow 2 gives y
                            // 498, while hour and minute are copied from the edge row itself.
                            if (!overlapAllow) {
                                if (dataEditEvent!!.endSlot == null) TimeOfDay()
                                val edgeRow = findEdgeRow(1)

                                 if (edgeRow != null) {
                                     dataEditEvent!!.endSlot?.slotIndex = (edgeRow.slotIndex - heightOfRow)
                                     dataEditEvent!!.endSlot?.hour = (edgeRow.hour)
                                     dataEditEvent!!.endSlot?.minute = (edgeRow.minute)
                                 }
                            }

                            invalidate()
                            // The listener is told after every change to the selection.
                            listener?.bindUser(this)
                            return true
                        }
                        // A tap outside all rows is consumed with no change.
                        return true
                    } else {
                        // Ending a bottom drag snaps the end down to its quarter hour and then
                        // clips it against intersecting events.
                        if (onEditDragBottom) {
                            var endSlot = dataEditEvent!!.endSlot
                            if (endSlot == null) endSlot = TimeOfDay()
                            var snapped: TimeOfDay? = snapRowToQuarterHour(endSlot)
                            if (snapped != null) dataEditEvent!!.endSlot = snapped.copy()

                            if (!overlapAllow) {
                                if (dataEditEvent!!.endSlot == null) TimeOfDay()
                                // snapped is reused here to hold the edge row from findEdgeRow.
                                snapped = findEdgeRow(1)

                                 if (snapped != null) {
                                     dataEditEvent!!.endSlot?.slotIndex = (snapped.slotIndex - heightOfRow)
                                     dataEditEvent!!.endSlot?.hour = (snapped.hour)
                                     dataEditEvent!!.endSlot?.minute = (snapped.minute)
                                 }
                            }

                            invalidate()

                            if (listener != null)
                                listener?.bindUser(this)
                            return true
                        } else if (onEditDragTop) {
                            // Ending a top drag snaps the start down to its quarter hour. Then,
                            // when overlap is off, it places the start one row below the latest
                            // end among intersecting events and takes hour and minute from that
                            // end row.
                            var startSlot = dataEditEvent!!.startSlot

                            if (startSlot == null) startSlot = TimeOfDay()
                            startSlot = snapRowToQuarterHour(startSlot)
                            startSlot?.let {
                                dataEditEvent!!.startSlot = it.copy()
                            }

                            if (!overlapAllow) {
                                if (dataEditEvent!!.startSlot == null) TimeOfDay()
                                val edgeRow = findEdgeRow(0)

                                if (edgeRow != null) {
                                     dataEditEvent!!.startSlot?.slotIndex = (edgeRow.slotIndex + heightOfRow)
                                     dataEditEvent!!.startSlot?.hour = (edgeRow.hour)
                                     dataEditEvent!!.startSlot?.minute = (edgeRow.minute)
                                }
                            }

                            invalidate()
                            if (listener != null) {
                                listener?.bindUser(this)
                            }
                            return true
                        }
                        // Lifting after a move that did not begin on a handle changes nothing.
                        return true
                    }
                }
            }
            return true
        } else {
            return true
        }
    }

    fun setOverlapAllow(overlapAllow: Boolean) {
        this.overlapAllow = overlapAllow
    }

    fun setTouchMove(touchMove: Boolean) {
        this.touchMove = touchMove
    }

    init {
        // The time zone and locale are fixed for the life of the view.
        timezone = sessions.timeZone
        locale = sessions.locale
        // Defaults: a full day from hour 0, overlap not allowed, and hour labels shown.
        printFromMinimumHour = true
        overlapAllow = false
        withHourLabel = true

        val resources: Resources = getContext().resources
        // Dimension resources are already in pixels; the fractions are truncated.
        widthLeftSection = resources.getDimension(DimenResources.tm_widthLeftSide).toInt()
        pannelRightPaddingLeft = resources.getDimension(DimenResources.tm_pannelRightPaddingLeft).toInt()
        heightOfRow = resources.getDimension(DimenResources.tm_sizeHeightOfRow).toInt()
        paramCircleEditRadius = resources.getDimension(DimenResources.tm_sizeDragCircle).toInt()
        circleEditRadius = paramCircleEditRadius
        _paddingLeft = resources.getDimension(DimenResources.tm_paddingLeft).toInt()
        _paddingRight = resources.getDimension(DimenResources.tm_paddingRight).toInt()
        _paddingTop = resources.getDimension(DimenResources.tm_paddingTop).toInt()
        _paddingBottom = resources.getDimension(DimenResources.tm_paddingBottom).toInt()
        textSizeEditEventTitle = resources.getDimension(DimenResources.tm_fontsize_editevent_title).toInt()
        textSizeEditEventDesc = resources.getDimension(DimenResources.tm_fontsize_editevent_desc).toInt()
        textSizeLabelHour = resources.getDimension(DimenResources.tm_fontsize_labelhour).toInt()
        textSizeEditEventDuration = resources.getDimension(DimenResources.tm_fontsize_editevent_duration).toInt()
        colorLineHour = ContextCompat.getColor(context, R.color.tm_lineHourColor)
        colorEditRectFill = ContextCompat.getColor(context, R.color.tm_editRectangleColor)
        colorEditRectBorder = ContextCompat.getColor(context, R.color.tm_editRectangleBorderColor)
        colorEditDragFill = ContextCompat.getColor(context, R.color.tm_circleEditDrag)
        colorEditDragBorder = ContextCompat.getColor(context, R.color.tm_circleEditDragBorder)
        colorEventBySelf = ContextCompat.getColor(context, R.color.tm_eventBySelf)
        colorEventByOthers = ContextCompat.getColor(context, R.color.tm_eventByOther)
        colorEventTitle = ContextCompat.getColor(context, R.color.tm_eventTitleColor)
        colorPreviousTimeRect = "#707070".toColorInt()

        paintLabelHour =
            PaintFactory.createTextPaint(Paint.Style.FILL, ContextCompat.getColor(context, R.color.tm_labelHourColor), textSizeLabelHour)

        paintLineHour =
            PaintFactory.createPaint(Paint.Style.FILL_AND_STROKE, colorLineHour)

        paintLabelTitleEventEdit = PaintFactory.createTextPaint(
            Paint.Style.FILL_AND_STROKE,
            ContextCompat.getColor(context, R.color.tm_editTitleColor),
            textSizeEditEventTitle
        )
        // A stroke width of 2 thickens text drawn with FILL_AND_STROKE.
        paintLabelTitleEventEdit!!.strokeWidth = 2.0f

        paintLabelEventTitle =
            PaintFactory.createTextPaint(Paint.Style.FILL_AND_STROKE, colorEventTitle, textSizeEditEventTitle)
        paintLabelEventTitle!!.strokeWidth = 2.0f

        paintLabelDesc =
            PaintFactory.createTextPaint(Paint.Style.FILL_AND_STROKE, colorEventTitle, textSizeEditEventDesc)
        paintLabelDesc!!.alpha = 204

        paintLineNow = PaintFactory.createPaint(Paint.Style.FILL_AND_STROKE, "#007AFF".toColorInt())
        paintLineNow!!.strokeWidth = 2.0f

        // Allocated once and reused by getTextBounds and event layout on every draw.
        rectText = Rect()
        rectTemp = Rect()

        // All three icons are scaled to the same square size, which lets onDraw position both
        // handle icons with iconUp's dimensions.
        iconDown = BitmapFactory.decodeResource(resources, R.drawable.icon_new_arrow_down_yellow)!!
        iconDown = Bitmap.createScaledBitmap(iconDown!!, x_2.g(context).toInt(), x_2.g(context).toInt(), false)

        iconUp = BitmapFactory.decodeResource(resources, R.drawable.icon_new_arrow_up_yellow)!!
        iconUp = Bitmap.createScaledBitmap(iconUp!!, x_2.g(context).toInt(), x_2.g(context).toInt(), false)

        iconGuest = BitmapFactory.decodeResource(resources, R.drawable.icon_new_guests)!!
        iconGuest = Bitmap.createScaledBitmap(iconGuest!!, x_2.g(context).toInt(), x_2.g(context).toInt(), false)


        // Starts with no events until the caller fills the list and calls buildDataRows.
        dataEventList = ArrayList<TimeRange>()

        // The default day is now in the view's zone, set through the backing field, so
        // drawCurrentTime stays false until the calendar property is assigned.
        _calendar = Calendar.getInstance()
        _calendar.timeZone = TimeZone.getTimeZone(timezone)
    }
}
