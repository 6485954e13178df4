/*
 * Draws one day as a vertical timeline of one-minute rows, with booked reservations as rectangles,
 * an editable selection with top and bottom drag handles, and a shaded block over the part of
 * today that has already passed. setupData or setupDataCustomTimezone builds dataRowList, in which
 * each TimeOfDay row carries its pixel top in slotIndex, and links every TimeRange in
 * dataEventList to the rows where it starts and ends. onDraw and the touch handling both read
 * those rows, so timezone, calendar and the events must be set, and one of the setup methods run,
 * before the first draw or touch. A tap on a free row creates a TimelineSelector, and a long-press
 * drag near a handle moves its start or end. On release the moved edge snaps to a 15-minute row
 * and, unless overlap is allowed, is pulled back against the nearest booking; then the listener
 * gets bindView. onMeasure sizes the height as number of minutes times heightOfRow plus vertical
 * padding.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.work.impl.x_2
import app.fragments.PaintFactory
import app.timeline.BaseTimelineView
import app.timeline.TimeOfDay
import app.timeline.TimeRange
import app.timeline.TimelineListener
import app.timeline.TimelineSelector
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.handleQuickBookText
import io.solrerio.core.extensions.AppUtils as NumberExtensions
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import app.resources.DimenResources
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

class TimelineView(context: Context, attrs: AttributeSet) :
    BaseTimelineView(context, attrs) {

    /**
     * Only hour rows get a label, and when this is true the event column also starts past the
     * label area, so changing it shifts every rectangle; the setter redraws at once.
     */
    var withHourLabel: Boolean = false
        set(withHour) {
            field = withHour
            invalidate()
        }

    /**
     * Row for the current time, built by the setup methods; its slotIndex is the bottom of the
     * shaded elapsed-time block in onDraw.
     */
    var dataRowTimeNow: TimeOfDay? = null
    /**
     * Compared case-insensitively with each reservation creator's email in onDraw to pick the
     * own-booking colour and the three-line layout.
     */
    var creator: String? = null
    lateinit var sessions: SharedPreferencesStore

    /**
     * When non-null, the setup methods turn this reservation's start and end into dataEditEvent,
     * and onDraw skips the elapsed-time shading.
     */
    var roomReservation: RoomReservation? = null
    /**
     * Set only by the calendar setter; onDraw reads it together with roomReservation.
     */
    var drawCurrentTime = false

    /**
     * Pointer position at ACTION_DOWN; later moves measure their drift from it, and a tap uses
     * yTouch to find the row.
     */
    var xTouch: Int = 0
    var yTouch: Int = 0
    /**
     * Becomes true once a qualifying vertical move happens; ACTION_UP uses it to tell a tap from
     * the end of a drag.
     */
    var touchMove: Boolean = false
    /**
     * Found in onAttachedToWindow; without it onTouchEvent ignores every event, and during a
     * handle drag its scrolling is switched off.
     */
    var parentScrollable: TimelineViewScrollable? = null
    var rangeBetweenTouchAndMove: Long = 0

    var listener: TimelineListener? = null
    /**
     * The selection being created or resized; its start and end slots give the pixel span of the
     * edit rectangle.
     */
    var dataEditEvent: TimelineSelector? = null
    /**
     * One TimeOfDay per minute from the first shown hour to 24:00, in ascending slotIndex order;
     * null until a setup method runs, and getRowAt and onDraw dereference it without a check.
     */
    var dataRowList: MutableList<TimeOfDay>? = null
    /**
     * Reservations shown as rectangles; each needs startSlot and endSlot from a setup method to be
     * drawn, and its tag is cast to RoomReservation in onDraw.
     */
    var dataEventList = ArrayList<TimeRange>()


    /**
     * Handle hit areas written by onDraw on each draw that shows a selection; ACTION_DOWN tests
     * only their vertical span, widened by 20 px each way.
     */
    var rectCircleEditEventBottom: Rect? = null
    var rectCircleEditEventTop: Rect? = null

    /**
     * Which handle the current gesture holds; set on ACTION_DOWN, read on ACTION_MOVE and
     * ACTION_UP, and reset by clearEditEvent.
     */
    var onEditDragTop: Boolean = false
    var onEditDragBottom: Boolean = false

    /**
     * When false, taps on free rows create no selection.
     */
    var enabledAdd: Boolean = true
    /**
     * When false, a released selection edge is clamped so it does not run into a neighbouring
     * booking, via findNearestBoundary.
     */
    var overlapAllow: Boolean = false
    /**
     * When true the rows start at the calendar's minimum hour; when false and the shown day is
     * today, they start at the current hour, as in setupData and onMeasure.
     */
    var printFromMinimumHour = true

    private lateinit var timezone: String
    private lateinit var locale: String

    /*settings*/
    var widthLeftSection: Int = 0
    var pannelRightPaddingLeft: Int = 0
    /**
     * Pixel height of one row, and since each row is one minute, also pixels per minute; a
     * 30-minute booking is 30 times this tall.
     */
    var heightOfRow: Int = 0

    /**
     * Size of the square handle hit areas built in onDraw.
     */
    var circleEditRadius: Int = 0

    var paramCircleEditRadius: Int = 0

    var _paddingLeft: Int = 0
    var _paddingRight: Int = 0
    var _paddingTop: Int = 0
    var _paddingBottom: Int = 0


    var textSizeEditEventTitle: Int = 0
    var textSizeLabelHour: Int = 0
    var textSizeEditEventDuration: Int = 0

    var colorLineHour: Int = 0
    var colorEditRectFill: Int = 0
    var colorEditRectBorder: Int = 0
    var colorEditDragFill: Int = 0
    var colorEditDragBorder: Int = 0
    var colorEventBySelf: Int = 0
    var colorEventByOthers: Int = 0
    var colorEventTitle: Int = 0

    var colorPreviousTimeRect: Int = 0

    var paintLabelHour: Paint? = null
    var paintLineHour: Paint? = null
    var paintLabelTitleEventEdit: Paint? = null
    var paintLabelEventTitle: Paint? = null
    var paintLabelDesc: Paint? = null
    var paintLineNow: Paint? = null
    /**
     * Reused on each draw to avoid allocations: rectText receives text bounds, rectTemp the
     * rectangle being drawn.
     */
    var rectText: Rect? = null
    var rectTemp: Rect? = null

    var iconDown: Bitmap? = null
    var iconUp: Bitmap? = null
    var iconGuest: Bitmap? = null

    /**
     * Day shown by the timeline; read in setup and onMeasure to compare with today and to get the
     * hour range.
     */
    var _calendar: Calendar? = null

    /**
     * Requires timezone to be set first. drawCurrentTime is recomputed when the day of month
     * matches today's; otherwise it is cleared.
     */
    var calendar: Calendar?
        get() = _calendar
        set(calendar) {
            _calendar = calendar
            // timezone is lateinit, so this setter must not run before the init block has filled
            // it.
            _calendar!!.timeZone = TimeZone.getTimeZone(timezone)
            val today = Calendar.getInstance()
            today.timeZone = TimeZone.getTimeZone(timezone)
            if (_calendar!!.get(Calendar.DATE) == today.get(Calendar.DATE)) {
                // Only reached when the day-of-month already matches, so this adds the month
                // check.
                drawCurrentTime = _calendar!!.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                        && _calendar!!.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
                println("-----> draw current time:$drawCurrentTime")
            } else {
                drawCurrentTime = false
            }
        }

    init {
        val resource = context.resources

        // timezone and locale come from the session store here and are reused for every calendar,
        // row and time-label conversion.
        timezone = sessions.timeZone
        locale = sessions.locale

        /* get settings from resources*/

        this.withHourLabel = true
        // All sizes are read once from dimension resources and truncated to whole pixels.
        widthLeftSection = resource.getDimension(DimenResources.tm_widthLeftSide).toInt()
        pannelRightPaddingLeft =
            resource.getDimension(DimenResources.tm_pannelRightPaddingLeft).toInt()
        heightOfRow = resource.getDimension(DimenResources.tm_sizeHeightOfRow).toInt()
        circleEditRadius = resource.getDimension(DimenResources.tm_sizeDragCircle).toInt()
        paramCircleEditRadius = circleEditRadius
        _paddingLeft = resource.getDimension(DimenResources.tm_paddingLeft).toInt()
        _paddingRight = resource.getDimension(DimenResources.tm_paddingRight).toInt()
        _paddingTop = resource.getDimension(DimenResources.tm_paddingTop).toInt()
        _paddingBottom = resource.getDimension(DimenResources.tm_paddingBottom).toInt()

        textSizeEditEventTitle =
            resource.getDimension(DimenResources.tm_fontsize_editevent_title).toInt()
        textSizeLabelHour = resource.getDimension(DimenResources.tm_fontsize_labelhour).toInt()
        textSizeEditEventDuration =
            resource.getDimension(DimenResources.tm_fontsize_editevent_duration).toInt()

        colorLineHour = resource.getColor(R.color.tm_lineHourColor)
        colorEditRectFill = resource.getColor(R.color.tm_editRectangleColor)
        colorEditRectBorder = resource.getColor(R.color.tm_editRectangleBorderColor)
        colorEditDragFill = resource.getColor(R.color.tm_circleEditDrag)
        colorEditDragBorder = resource.getColor(R.color.tm_circleEditDragBorder)
        colorEventBySelf = resource.getColor(R.color.tm_eventBySelf)
        colorEventByOthers = resource.getColor(R.color.tm_eventByOther)
        colorEventTitle = resource.getColor(R.color.tm_eventTitleColor)

        colorPreviousTimeRect = Color.parseColor("#707070")
        /* create Paint objects */

        paintLabelHour =
            PaintFactory.createTextPaint(Paint.Style.FILL, resource.getColor(R.color.tm_labelHourColor), textSizeLabelHour)
        paintLineHour = PaintFactory.createPaint(Paint.Style.FILL_AND_STROKE, colorLineHour)
        paintLabelTitleEventEdit = PaintFactory.createTextPaint(
            Paint.Style.FILL_AND_STROKE,
            resource.getColor(R.color.tm_editTitleColor),
            textSizeEditEventTitle
        )
            .apply { strokeWidth = 2f }
        paintLabelEventTitle =
            PaintFactory.createTextPaint(Paint.Style.FILL_AND_STROKE, colorEventTitle, textSizeEditEventTitle)
                .apply { strokeWidth = 2f }
        // Same look as the title paint but with alpha 204 of 255, so the description lines are
        // partly transparent.
        paintLabelDesc = PaintFactory.createTextPaint(Paint.Style.FILL_AND_STROKE, colorEventTitle, textSizeEditEventTitle)
            .apply { alpha = 204 }

        paintLineNow = PaintFactory.createPaint(
            Paint.Style.FILL_AND_STROKE,
            Color.parseColor("#007AFF")
        )
            .apply { strokeWidth = 2f }


        // Scratch rectangles shared by onDraw; their values only hold during one draw.
        rectText = Rect()
        rectTemp = Rect()

        // Each icon is decoded and then replaced by a square copy scaled to the same size, so the
        // up and down icons have equal width and height.
        iconDown = BitmapFactory.decodeResource(resources, R.drawable.icon_new_arrow_down_yellow)
        iconDown = Bitmap.createScaledBitmap(
            iconDown!!,
            x_2.g(context).toInt(),
            x_2.g(context).toInt(),
            false
        )
        iconUp = BitmapFactory.decodeResource(resources, R.drawable.icon_new_arrow_up_yellow)
        iconUp = Bitmap.createScaledBitmap(
            iconUp!!,
            x_2.g(context).toInt(),
            x_2.g(context).toInt(),
            false
        )
        iconGuest = BitmapFactory.decodeResource(resources, R.drawable.icon_new_guests)
        iconGuest = Bitmap.createScaledBitmap(
            iconGuest!!,
            x_2.g(context).toInt(),
            x_2.g(context).toInt(),
            false
        )

        /*init data*/
        dataEventList = ArrayList()
        /*init calendar*/
        _calendar = Calendar.getInstance()
        // Defaults to the present moment in the configured zone until the calendar setter replaces
        // it.
        _calendar?.timeZone = TimeZone.getTimeZone(timezone)
    }

    /**
     * Drops the selection and its handle hit areas, and only redraws when there was a selection to
     * drop.
     */
    fun clearEditEvent() {
        if (dataEditEvent != null) {
            dataEditEvent = null
            rectCircleEditEventBottom = null
            rectCircleEditEventTop = null
            onEditDragBottom = false
            onEditDragTop = false
            invalidate()
        }
    }

    /**
     * Linear scan for the row whose pixel span contains y; both ends are inclusive, so a y exactly
     * on a border matches the upper row, and a y outside all rows gives null.
     */
    fun getRowAt(y: Int): TimeOfDay? {
        for (c in dataRowList!!) {
            val sy = c.slotIndex
            if (y >= sy && y <= sy + heightOfRow) {
                return c
            }
        }
        return null
    }

    /**
     * With i == 0 it returns the end row of the booking that overlaps the selection and ends
     * latest; with any other value the start row of the overlapping booking that starts earliest.
     * Null when there is no selection or no overlap.
     */
    fun findNearestBoundary(i: Int): TimeOfDay? {
        val editEvent = dataEditEvent ?: return null
        // Only vertical spans matter, so both rectangles take the full view width.
        val rect2 = Rect(
            0,
            editEvent.startSlot!!.slotIndex,
            width,
            editEvent.endSlot!!.slotIndex
        )
        var result: TimeRange? = null
        for (dataEvent in dataEventList) {
            val r = Rect(
                0,
                dataEvent.startSlot!!.slotIndex,
                width,
                dataEvent.endSlot!!.slotIndex
            )
            // Rect.intersect only counts a real overlap, so a booking that ends exactly where the
            // selection starts is not found.
            if (r.intersect(rect2)) {
                if (result == null) {
                    result = dataEvent
                }
                if (i == 0) {
                    if (dataEvent.endSlot!!.slotIndex > result!!.endSlot!!.slotIndex) {
                        result = dataEvent
                    }
                } else {
                    if (dataEvent.startSlot!!.slotIndex < result!!.startSlot!!.slotIndex) {
                        result = dataEvent
                    }
                }
            }
        }
        if (result != null) {
            // Example: selection spans y 100 to 300 and a booking spans 250 to 400; i == 1 returns
            // the booking's start row at 250, which the caller uses to pull the selection end
            // above it.
            return if (i == 0) result.endSlot else result.startSlot
        }
        return null
    }

    /**
     * Snaps a row down to the quarter-hour row of the same hour, for example 10:37 to 10:30 since
     * 37 - 37 % 15 = 30; returns null when the minute is already a multiple of 15 or that row is
     * not in dataRowList. The argument must not be null.
     */
    fun findHalfHourRow(c: TimeOfDay?): TimeOfDay? {
        val minute = c!!.minute
        if (minute % 15 != 0) {
            val startMinute = minute - minute % 15
            for (c2 in dataRowList!!) {
                if (c2.hour == c.hour && c2.minute == startMinute) {
                    return c2
                }
            }
        }
        return null
    }

    /**
     * Cuts text until it fits width minus 30 px, then appends "..". Example: width 200 requires
     * the text bounds to be at most 170 px wide.
     */
    fun ellipsize(paint: Paint?, text: String, width: Int): String {
        var newText = text
        val bounds = Rect()
        var shortened = false
        paint!!.getTextBounds(newText, 0, newText.length, bounds)
        // Each pass drops the last two characters and measures again.
        while (bounds.width() > width - 30) {
            newText = newText.substring(0, newText.length - 2)
            paint.getTextBounds(newText, 0, newText.length, bounds)
            shortened = true
        }
        if (shortened) {
            newText += ".."
        }
        return newText
    }

    /**
     * Rebuilds all rows, binds events and the optional reservation to them, and redraws; it must
     * run again whenever events, calendar, roomReservation or heightOfRow change.
     */
    fun setupData() {
        // Sorted so that element 0 can be used below as the first event when choosing the start
        // hour.
        dataEventList.sort()
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone))
        // Hour and minute of now in the configured zone; slotIndex is filled in when the loop
        // reaches the matching row.
        dataRowTimeNow = TimeOfDay().apply {
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }
        dataRowList = ArrayList()
        // Row pixel tops start below the top padding and grow by heightOfRow per minute.
        var slotIndex = _paddingTop

        var startHour: Int
        if (printFromMinimumHour) {
            startHour = _calendar!!.getActualMinimum(Calendar.HOUR_OF_DAY)
        } else {
            // Year and day of year are compared, so only the same calendar day counts as today.
            if (calendar.get(Calendar.YEAR) == _calendar!!.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == _calendar!!.get(Calendar.DAY_OF_YEAR)) {
                startHour = calendar.get(Calendar.HOUR_OF_DAY)
                //try to put all events in separate line
                if (dataEventList.isNotEmpty()) {
                    val hour = dataEventList[0].startTime!!.get(Calendar.HOUR_OF_DAY)
                    if (startHour > hour) {
                        startHour = hour
                    }
                }
            } else {
                startHour = _calendar!!.getActualMinimum(Calendar.HOUR_OF_DAY)
            }
        }

        // Runs to one past the calendar's maximum hour so that a 24:00 row exists for bookings
        // ending at midnight; from hour 0 that gives 24 * 60 + 1 rows.
        for (i in startHour..(_calendar!!.getActualMaximum(Calendar.HOUR_OF_DAY) + 1)) {
            for (j in 0..59) {
                // Hour 24 gets only its :00 row.
                if (i == 24 && j > 0) {
                    break
                }
                // Encodes the row as hour * 100 + minute by string joining: 9:05 gives "9" + "05"
                // = 905, 14:00 gives 1400, 0:00 gives 0. Events are matched to rows by this
                // number.
                val timeValue: Int = if (j == 0) {
                    (i.toString() + "00").toInt()
                } else {
                    (i.toString() + String.format("%02d", j)).toInt()
                }
                val mTimeOfDay = TimeOfDay()

                mTimeOfDay.slotIndex = slotIndex

                // count 1 marks an hour row, which onDraw labels; count 2 marks every other
                // minute.
                if (j == 0) {
                    mTimeOfDay.hour = i
                    mTimeOfDay.minute = 0
                    mTimeOfDay.count = 1
                } else {
                    mTimeOfDay.hour = i
                    mTimeOfDay.minute = j
                    mTimeOfDay.count = 2
                }

                // check now time
                if (dataRowTimeNow!!.hour == i && dataRowTimeNow!!.minute == j) {
                    dataRowTimeNow!!.slotIndex = slotIndex
                }

                // try to set events to row
                if (dataEventList.size > 0) {
                    for (dataEvent in dataEventList) {
                        // Events store the shared row object itself, so later changes to that row
                        // are seen by the event too.
                        if (dataEvent.startTimeValue == timeValue) {
                            dataEvent.startSlot = mTimeOfDay
                        }
                        if (dataEvent.endTimeValue == timeValue) {
                            dataEvent.endSlot = mTimeOfDay
                        }
                    }
                }

                // A start or end that falls outside the shown rows is never matched, so the
                // selection is then not built or keeps no end.
                if (roomReservation != null) {
                    val calendarStartTime = Calendar.getInstance().apply {
                        this.timeZone = TimeZone.getTimeZone(timezone)
                        this.timeInMillis = roomReservation?.startTimeDate?.time ?: 0L
                    }

                    if (mTimeOfDay.hour == calendarStartTime.get(Calendar.HOUR_OF_DAY) && mTimeOfDay.minute == calendarStartTime.get(
                            Calendar.MINUTE
                        )
                    ) {
                        // The start row creates a new selector holding a copy, so dragging it
                        // later does not move the shared row.
                        dataEditEvent = TimelineSelector(roomReservation!!.title).apply {
                            startSlot = mTimeOfDay.copy()
                        }
                    } else {
                        val calendarEndTime = Calendar.getInstance().apply {
                            this.timeZone = TimeZone.getTimeZone(timezone)
                            this.timeInMillis = roomReservation?.endTimeDate?.time ?: 0L
                        }

                        var endHour = calendarEndTime.get(Calendar.HOUR_OF_DAY)
                        val endMinute = calendarEndTime.get(Calendar.MINUTE)

                        // case when the reservation ends at midnight, endHour will be 0
                        endHour.takeIf { it == 0 }?.let {
                            endHour = 24
                        }

                        // The start row comes first in the loop, so the selector usually exists by
                        // now; if it does not, the safe call makes this a no-op.
                        if (mTimeOfDay.hour == endHour && mTimeOfDay.minute == endMinute) {
                            dataEditEvent?.endSlot = mTimeOfDay.copy()
                        }
                    }
                }
                // Rows are appended in time order, which keeps slotIndex ascending for getRowAt
                // and the draw loops.
                dataRowList?.add(mTimeOfDay)

                slotIndex += heightOfRow
            }
        }

        // Only this setup method requests a redraw on its own.
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // If both the parent and the grandparent are TimelineViewScrollable, the grandparent wins
        // because it is checked last.
        if (parent is TimelineViewScrollable) this.parentScrollable =
            parent as TimelineViewScrollable
        if (parent.parent is TimelineViewScrollable) this.parentScrollable =
            parent.parent as TimelineViewScrollable
    }

    /**
     * Paints hour labels, then booking rectangles, then the selection with its handles, then the
     * elapsed-time shading, each over the previous.
     */
    override fun onDraw(canvas: Canvas) {
        setCanvas(canvas)
        var leftPadding = _paddingLeft
        for (c in dataRowList!!) {
            // Hour rows only, so a full day shows 25 labels including 24:00.
            if (c.count != 2) {
                if (withHourLabel) {
                    paintLabelHour?.getTextBounds(
                        c.formatTime(),
                        0,
                        c.formatTime().length,
                        rectText
                    )
                    // Text bounds are relative to the baseline, so subtracting their centre puts
                    // the label's middle on the row's line.
                    canvas.drawText(
                        c.formatTime(),
                        leftPadding.toFloat(),
                        c.slotIndex.toFloat() - rectText!!.exactCenterY(),
                        paintLabelHour!!
                    )
                }
            }
        }
        // Label column width plus the gap moves every rectangle to the right of the labels.
        if (withHourLabel) {
            leftPadding += widthLeftSection + pannelRightPaddingLeft
        }


        // Draw event rectangles
        for (dataEvent in dataEventList) {
            // Events whose start or end did not match a row in setup are not drawn.
            if (dataEvent.startSlot == null || dataEvent.endSlot == null) {
                continue
            }
            rectTemp!!.left = leftPadding
            rectTemp!!.top = dataEvent.startSlot!!.slotIndex
            rectTemp!!.right = width - _paddingRight
            rectTemp!!.bottom = dataEvent.endSlot!!.slotIndex
            // Each event must carry a RoomReservation in tag, or this cast throws.
            val tmpEventTimeRect = dataEvent.tag as RoomReservation
            val itemCenter = rectTemp!!.height() / 2

            // Title width limit for own short bookings: 70% of the rectangle width minus 10, e.g.
            // a 400 px rectangle gives 270.
            val rectLimWidth = (rectTemp!!.width() * 0.7f - 10).toInt()
            val totalWidth = rectTemp!!.width()

            val endTimeValue = DateUtils.parseResponseDate((tmpEventTimeRect.endTime ?: ""))?.time ?: 0L
            val startTimeValue = DateUtils.parseResponseDate((tmpEventTimeRect.startTime ?: ""))?.time ?: 0L

            // Own bookings are matched by creator email ignoring case; every other booking, and
            // any without a creator, takes the else branch.
            if (tmpEventTimeRect.creator != null && tmpEventTimeRect.creator?.email.equals(creator, ignoreCase = true)) {
                drawEventRect(colorEventBySelf, colorEditRectBorder, rectTemp!!)

                // Minutes from the parsed response times; a missing or unparsable time counts as
                // 0.
                val duration: Long = (endTimeValue - startTimeValue) / 60000
                // Bookings of 30 minutes or less get only a centred title, since their rectangle
                // is at most 30 rows tall.
                if (duration <= 30) {
                    // ascent is negative, so half of descent + ascent is a negative offset that,
                    // subtracted, centres the text vertically on itemCenter.
                    val heightLab = ((paintLabelEventTitle!!.descent() + paintLabelEventTitle!!.ascent()) / 2).toInt()
                    val line1 = ellipsize(paintLabelEventTitle, handleQuickBookText(context, dataEvent.title), rectLimWidth)
                    canvas.drawText(line1, (rectTemp!!.left + 15).toFloat(), (rectTemp!!.top + itemCenter - heightLab).toFloat(), paintLabelEventTitle!!)
                } else {
                    // Full descent + ascent moves the title baseline one text height above the
                    // centre, leaving room for the lines below.
                    val heightLab = (paintLabelEventTitle!!.descent() + paintLabelEventTitle!!.ascent()).toInt()
                    val line1 = ellipsize(paintLabelEventTitle, handleQuickBookText(context, dataEvent.title), rectLimWidth)
                    canvas.drawText(line1, (rectTemp!!.left + 15).toFloat(), (rectTemp!!.top + itemCenter + heightLab).toFloat(), paintLabelEventTitle!!)

                    val heightDesc = (paintLabelDesc!!.descent() + paintLabelDesc!!.ascent()).toInt()
                    //draw line 2 - Room name | startTime-endTime
                    val line2 = tmpEventTimeRect.space?.name +
                            " | " +
                            DateUtils.formatTime24(startTimeValue, locale, timezone) +
                            "-" +
                            DateUtils.formatTime24(endTimeValue, locale, timezone)
                    // The description line may use the full rectangle width, unlike the title of
                    // own bookings.
                    val txtLine2 = ellipsize(paintLabelDesc, line2, rectTemp!!.width())
                    canvas.drawText(txtLine2, (rectTemp!!.left + 15).toFloat(), (rectTemp!!.top + itemCenter - heightDesc).toFloat(), paintLabelDesc!!)

                    //draw line 3 - creator name
                    canvas.drawText(tmpEventTimeRect.creator?.name ?: "", (rectTemp!!.left + 15).toFloat(), (rectTemp!!.top + itemCenter - heightDesc - (2 * heightDesc)).toFloat(), paintLabelDesc!!)
                }
            } else {
                // Bookings by others get the title and room/time line but no creator line,
                // whatever their length.
                drawEventRect(colorEventByOthers, colorEditRectBorder, rectTemp!!)

                val heightLab = (paintLabelEventTitle!!.descent() + paintLabelEventTitle!!.ascent()).toInt()
                val line1 = ellipsize(paintLabelEventTitle, handleQuickBookText(context, dataEvent.title), rectTemp!!.width())
                canvas.drawText(line1, (rectTemp!!.left + 15).toFloat(), (rectTemp!!.top + itemCenter + heightLab).toFloat(), paintLabelEventTitle!!)

                val heightDesc = (paintLabelDesc!!.descent() + paintLabelDesc!!.ascent()).toInt()
                //draw line 2 - Room name | startTime-endTime
                val line2 = tmpEventTimeRect.space?.name +
                        " | " +
                        DateUtils.formatTime24(startTimeValue, locale, timezone) +
                        "-" +
                        DateUtils.formatTime24(endTimeValue, locale, timezone)
                val txtLine2 = ellipsize(paintLabelDesc, line2, rectTemp!!.width())
                canvas.drawText(txtLine2, (rectTemp!!.left + 15).toFloat(), (rectTemp!!.top + itemCenter - heightDesc).toFloat(), paintLabelDesc!!)
            }
        }

        // A selection needs both startSlot and endSlot set before a draw, since both are
        // dereferenced here.
        if (dataEditEvent != null) {
            rectTemp!!.left = leftPadding
            rectTemp!!.top = dataEditEvent!!.startSlot!!.slotIndex
            rectTemp!!.right = width - _paddingRight
            rectTemp!!.bottom = dataEditEvent!!.endSlot!!.slotIndex

            // Draw edit event rect
            drawEventRect(colorEditRectFill, colorEditRectBorder, rectTemp!!)
            // Draw the time range text of the edit event
            paintLabelTitleEventEdit!!.getTextBounds(
                dataEditEvent!!.title,
                0,
                dataEditEvent!!.title!!.length,
                rectText
            )
            // Places the range text at the vertical middle of the selection; the extra 6 px and
            // the baseline adjustment below adjust for the text's height.
            val y =
                rectTemp!!.top + (rectTemp!!.height() - (rectText!!.height() + 6)) / 2
            canvas.drawText(
                dataEditEvent?.formatRange() ?: "",
                (leftPadding + 25).toFloat(),
                y - (paintLabelTitleEventEdit!!.descent() + paintLabelTitleEventEdit!!.ascent()) / 2,
                paintLabelTitleEventEdit!!
            )
            // Drag handle areas and icons

            rectCircleEditEventTop = Rect(
                rectTemp!!.left + rectTemp!!.width() / 2,
                rectTemp!!.top,
                rectTemp!!.left + rectTemp!!.width() / 2 + circleEditRadius,
                rectTemp!!.top + circleEditRadius
            )
            // Hit areas start at the horizontal middle and extend circleEditRadius down from the
            // top and bottom edges; ACTION_DOWN reads them, so handles only respond after a draw.
            rectCircleEditEventBottom = Rect(
                rectTemp!!.left + rectTemp!!.width() / 2,
                rectTemp!!.bottom,
                rectTemp!!.left + rectTemp!!.width() / 2 + circleEditRadius,
                rectTemp!!.bottom + circleEditRadius
            )

            // Icons are centred on the horizontal middle and straddle the top and bottom edges.
            canvas.drawBitmap(
                iconUp!!, rectTemp!!.left.toFloat() + rectTemp!!.width() / 2f - iconUp!!.width / 2f,
                rectTemp!!.top.toFloat() - iconUp!!.height / 2f, null
            )
            // Uses the up icon's size, which equals the down icon's because both were scaled
            // alike.
            canvas.drawBitmap(
                iconDown!!, rectTemp!!.left.toFloat() + rectTemp!!.width() / 2f - iconUp!!.width / 2f,
                rectTemp!!.bottom.toFloat() - iconUp!!.height / 2f, null
            )
        }

        // Shades from the view's top to the current-time row; this is skipped when a reservation
        // is being edited.
        if (drawCurrentTime && roomReservation == null) {
            var rectNow = Rect(leftPadding, _paddingTop, width - _paddingRight, dataRowTimeNow!!.slotIndex)
            rectTemp = rectNow

            val rectFNew = RectF().apply {
                left = leftPadding.toFloat() - 5f
                right = (width - _paddingRight).toFloat()
                top = 0f
                bottom = dataRowTimeNow!!.slotIndex.toFloat()
            }
            // Alpha 50 of 255 keeps the shading faint.
            val timeRectNew = PaintFactory.createPaint(Paint.Style.FILL, colorPreviousTimeRect).apply { alpha = 50 }
            canvas.drawRoundRect(rectFNew, 10f, 10f, timeRectNew)
        }
    }

    /**
     * Height is minutes shown times heightOfRow plus vertical padding, matching the rule setupData
     * uses for the first hour.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val today = Calendar.getInstance(TimeZone.getTimeZone(timezone))
        if (!printFromMinimumHour && _calendar!!.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            _calendar!!.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
        ) {
            // Example: at 18:xx today with printFromMinimumHour false, (24 - 18) * 60 = 360 rows
            // tall.
            val fullMinuteOfDay = (24 - today.get(Calendar.HOUR_OF_DAY)) * 60
            setMeasuredDimension(
                widthMeasureSpec,
                fullMinuteOfDay * heightOfRow + _paddingTop + _paddingBottom
            )
        } else {
            // Full day: 1440 minute rows.
            setMeasuredDimension(
                widthMeasureSpec,
                60 * 24 * heightOfRow + _paddingTop + _paddingBottom
            )
        }


    }

    /**
     * Always returns true so the view keeps the whole gesture; with no scrollable parent every
     * event is ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (parentScrollable == null)
            return true

        val index = event.actionIndex
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // Holds the press timestamp; each move measures the elapsed time from it.
                rangeBetweenTouchAndMove = System.currentTimeMillis()
                // Only the first pointer's position is recorded, even for a later pointer going
                // down.
                xTouch = event.getX(0).toInt()
                yTouch = event.getY(0).toInt()

                touchMove = false

                val row = getRowAt(yTouch)
                if (row != null) {
                    // Check touch on drag button
                    if (rectCircleEditEventTop != null && rectCircleEditEventBottom != null) {
                        // Only y is tested, so a press anywhere across the width within 20 px of a
                        // handle grabs it; the top check wins if both handles overlap.
                        onEditDragTop =
                            yTouch >= rectCircleEditEventTop!!.top - 20 &&
                                    yTouch <= rectCircleEditEventTop!!.bottom + 20
                        onEditDragBottom =
                            yTouch >= rectCircleEditEventBottom!!.top - 20 &&
                                    yTouch <= rectCircleEditEventBottom!!.bottom + 20

                        if (onEditDragTop || onEditDragBottom)
                            // Stops the parent scrolling so the drag moves the handle instead;
                            // ACTION_UP turns scrolling back on.
                            parentScrollable!!.enableScrollView = false
                    }
                }

            }
            MotionEvent.ACTION_MOVE -> {
                // A move counts as a drag only after more than 6 px vertical drift and over 500 ms
                // since the press.
                val elapsedSinceTouch =
                    System.currentTimeMillis() - rangeBetweenTouchAndMove
                val x = event.getX(0).toInt()
                val y = event.getY(0).toInt()
                val xDraft = Math.abs(x - xTouch)
                val yDraft = Math.abs(y - yTouch)
                // Vertical behavior
                if (yDraft > 6 && elapsedSinceTouch > 500L) {
                    var rowTemp: TimeOfDay?
                    touchMove = true
                    rowTemp = null
                    // The row is taken from the last pointer in the event, and only while a
                    // selection exists.
                    for (i in 0 until event.pointerCount) {
                        val id = event.getPointerId(i)
                        val y2 = event.getY(i).toInt()
                        if (dataEditEvent != null) {
                            rowTemp = getRowAt(y2)
                        }
                    }
                    // Moving outside all rows or without a selection changes nothing.
                    if (rowTemp == null) {
                        return true
                    }
                    if (onEditDragTop) {
                        // The top edge may only move to a row above the current end, so the
                        // selection never inverts or collapses.
                        if (dataEditEvent != null && dataEditEvent!!.endSlot != null && rowTemp.slotIndex < dataEditEvent!!.endSlot!!.slotIndex)
                            dataEditEvent!!.startSlot = rowTemp.copy()
                    } else if (onEditDragBottom) {
                        // The bottom edge may only move to a row below the current start.
                        if (dataEditEvent != null && dataEditEvent!!.startSlot != null && rowTemp.slotIndex > dataEditEvent!!.startSlot!!.slotIndex)
                            dataEditEvent!!.endSlot = rowTemp.copy()
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // Scrolling is restored on every release, whether or not a handle was dragged.
                parentScrollable!!.enableScrollView = true
                // No qualifying move happened, so this release is treated as a tap at the press
                // position.
                if (!touchMove) {
                    if (enabledAdd) {
                        touchMove = false

                        var row = getRowAt(yTouch)
                        if (row != null) {
                            // Check touch event existing
                            var touchEvent: TimeRange? = null
                            // Inclusive test, so tapping the row at either edge of a booking
                            // counts as touching it.
                            for (dataEvent in dataEventList) {
                                val startSlot = dataEvent.startSlot ?: continue
                                val endSlot = dataEvent.endSlot ?: continue
                                if (row.slotIndex >= startSlot.slotIndex &&
                                    row.slotIndex <= endSlot.slotIndex
                                ) {
                                    touchEvent = dataEvent
                                    break
                                }
                            }

                            // The new selection starts at the quarter-hour row at or before the
                            // tapped minute.
                            val row2 = findHalfHourRow(row)
                            if (row2 != null) {
                                row = row2
                            }
                            // touched an existing event
                            if (touchEvent != null) {
                                // A tap on an existing booking only signals the listener and
                                // leaves the selection unchanged; listener must be set here.
                                listener!!.onReady()
                                return true
                            }
                            // A tap inside the current selection keeps it; a tap outside replaces
                            // it with a new one on the tapped row.
                            if (dataEditEvent == null || row.slotIndex < dataEditEvent!!.startSlot!!.slotIndex || row.slotIndex > dataEditEvent!!.endSlot!!.slotIndex) {
                                dataEditEvent = TimelineSelector(dataRowList).apply {
                                    selectSlot(row)
                                }
                            }

                            // Pulls the selection end one row above the start of the earliest
                            // booking it overlaps.
                            if (!overlapAllow) {
                                val nearestEnd = findNearestBoundary(1)
                                if (nearestEnd != null) {
                                    // slotIndex moves one row above the booking start, while hour
                                    // and minute take the booking start's values.
                                    dataEditEvent!!.endSlot!!.slotIndex =
                                        nearestEnd.slotIndex - heightOfRow
                                    dataEditEvent!!.endSlot!!.hour = nearestEnd.hour
                                    dataEditEvent!!.endSlot!!.minute = nearestEnd.minute
                                }
                            }
                            invalidate()
                            if (listener != null)
                                listener!!.bindView(this)
                            return true
                        }
                        return true
                    }
                    return true
                } else {
                    // End of a bottom-handle drag: snap the end to its quarter-hour row, then
                    // clamp against overlapping bookings.
                    if (onEditDragBottom) {
                        findHalfHourRow(dataEditEvent!!.endSlot)?.let {
                            dataEditEvent!!.endSlot = it.copy()
                        }
                        if (!overlapAllow) {
                            val nearestEnd = findNearestBoundary(1)
                            if (nearestEnd != null) {
                                dataEditEvent!!.endSlot!!.slotIndex =
                                    nearestEnd.slotIndex - heightOfRow
                                dataEditEvent!!.endSlot!!.hour = nearestEnd.hour
                                dataEditEvent!!.endSlot!!.minute = nearestEnd.minute
                            }
                        }
                        invalidate()
                        if (listener != null)
                            listener!!.bindView(this)
                        return true
                    } else if (onEditDragTop) {
                        // End of a top-handle drag: snap the start to its quarter-hour row, then
                        // clamp it below the latest-ending overlapping booking.
                        findHalfHourRow(dataEditEvent!!.startSlot)?.let {
                            dataEditEvent!!.startSlot = it.copy()
                        }
                        if (!overlapAllow) {
                            val nearestEnd = findNearestBoundary(0)
                            if (nearestEnd != null) {
                                // Start moves one row below that booking's end row, taking the end
                                // row's hour and minute.
                                dataEditEvent!!.startSlot!!.slotIndex =
                                    nearestEnd.slotIndex + heightOfRow
                                dataEditEvent!!.startSlot!!.hour = nearestEnd.hour
                                dataEditEvent!!.startSlot!!.minute = nearestEnd.minute
                            }
                        }
                        invalidate()
                        if (listener != null)
                            listener!!.bindView(this)
                        return true
                    } else return true
                }
            }
        }
        return true
    }


    /**
     * Same row building as setupData, but now is read in tz and the first hour is chosen in one
     * combined check; reservation times are still converted in the view's own timezone, and no
     * redraw is requested here.
     */
    fun setupDataCustomTimezone(tz: String) {
        dataEventList.sort()
        // Only the current-time row and the today test use tz.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(tz))
        dataRowTimeNow = TimeOfDay().apply {
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }
        dataRowList = ArrayList()
        var slotIndex = _paddingTop

        var startHour: Int
        // Starts at the current hour in tz only for today with printFromMinimumHour false;
        // otherwise at the calendar's minimum hour.
        if (!printFromMinimumHour && calendar.get(Calendar.YEAR) == _calendar!!.get(Calendar.YEAR) &&
            calendar.get(Calendar.DAY_OF_YEAR) == _calendar!!.get(Calendar.DAY_OF_YEAR)
        ) {
            startHour = calendar.get(Calendar.HOUR_OF_DAY)
            //try to put all events in separate line
            if (dataEventList.isNotEmpty()) {
                val hour = dataEventList[0].startTime!!.get(Calendar.HOUR_OF_DAY)
                if (startHour > hour) {
                    startHour = hour
                }
            }
            println("=====> TZ START_HOUR-2: $startHour")
        } else {
            startHour = _calendar!!.getActualMinimum(Calendar.HOUR_OF_DAY)
            println("=====> TZ START_HOUR-1: $startHour")
        }

        // Same range as setupData: through 24:00, with hour 24 limited to its :00 row.
        for (i in startHour..(_calendar!!.getActualMaximum(Calendar.HOUR_OF_DAY) + 1)) {
            for (j in 0..59) {
                if (i == 24 && j > 0) {
                    break
                }
                val timeValue: Int = if (j == 0) {
                    (i.toString() + "00").toInt()
                } else {
                    (i.toString() + String.format("%02d", j)).toInt()
                }
                val mTimeOfDay = TimeOfDay()

                mTimeOfDay.slotIndex = slotIndex
                if (j == 0) {
                    mTimeOfDay.apply {
                        hour = i
                        minute = 0
                        count = 1
                    }
                } else {
                    mTimeOfDay.apply {
                        hour = i
                        minute = j
                        count = 2
                    }
                }

                // check now time
                if (dataRowTimeNow!!.hour == i && dataRowTimeNow!!.minute == j) {
                    dataRowTimeNow!!.slotIndex = slotIndex
                }

                // try to set events to row
                if (dataEventList.size > 0) {
                    for (dataEvent in dataEventList) {
                        if (dataEvent.startTimeValue == timeValue) {
                            dataEvent.startSlot = mTimeOfDay
                        }
                        if (dataEvent.endTimeValue == timeValue) {
                            dataEvent.endSlot = mTimeOfDay
                        }
                    }
                }

                // Same reservation-to-selection binding as setupData.
                if (roomReservation != null) {
                    val calendarStartTime = Calendar.getInstance().apply {
                        this.timeZone = TimeZone.getTimeZone(timezone)
                        // A missing start date is passed to orZero rather than an elvis default.
                        this.timeInMillis = NumberExtensions.orZero(roomReservation?.startTimeDate?.time)
                    }

                    if (mTimeOfDay.hour == calendarStartTime.get(Calendar.HOUR_OF_DAY) && mTimeOfDay.minute == calendarStartTime.get(
                            Calendar.MINUTE
                        )
                    ) {
                        dataEditEvent = TimelineSelector(roomReservation!!.title).apply {
                            startSlot = mTimeOfDay.copy()
                        }
                    } else {
                        val calendarEndTime = Calendar.getInstance().apply {
                            this.timeZone = TimeZone.getTimeZone(timezone)
                            this.timeInMillis = roomReservation?.endTimeDate?.time ?: 0L
                        }

                        // A reservation ending at 00:00 matches the 24:00 row rather than 0:00.
                        val endHour = calendarEndTime.get(Calendar.HOUR_OF_DAY).let { if (it == 0) 24 else it }
                        // Only the row at the reservation's end time sets the selection end, as a
                        // copy.
                        if (mTimeOfDay.hour == endHour && mTimeOfDay.minute == calendarEndTime.get(
                                Calendar.MINUTE
                            )
                        ) {
                            dataEditEvent?.endSlot = mTimeOfDay.copy()
                        }
                    }
                }
                dataRowList?.add(mTimeOfDay)
                // Each minute row is heightOfRow pixels below the previous one.
                slotIndex += heightOfRow
            }
        }
    }
}
