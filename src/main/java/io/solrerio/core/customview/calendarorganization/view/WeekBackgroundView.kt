/*
 * Draws the background grid of a room-booking day view and turns touches on it into a time-slot
 * selection. Y positions come from minutes since defaultTimeSpan.start times scalingFactor,
 * converted through dipToPixelF and shifted down by the room-name header; X positions come from
 * fixed-width room columns to the right of an hour-label strip. onDraw paints, in order, greyed
 * cells for times that can't be booked today, hour lines and labels, column dividers with room
 * headers, the current selection and an optional now line. onTouchEvent drives the selection kept
 * in clickedTime, clickedEndTime and clickedRoomId: a short tap goes to handleClick, which
 * proposes a one-hour selection or, on a tap inside the existing one, reports it to the highlight
 * listener, while a press on an edge or arrow lets ACTION_MOVE resize it in 30-minute steps. Each
 * new or resized selection is checked with checkOverlaps against the parent WeekView's events, the
 * room's booking lead time and a 30-minute minimum.
 */
package io.solrerio.core.customview.calendarorganization.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.ColorResources
import io.solrerio.core.customview.calendarorganization.util.TimeSpan
import io.solrerio.core.customview.calendarorganization.util.dipToPixelF
import io.solrerio.core.customview.calendarorganization.util.dipToPixelI
import io.solrerio.core.customview.calendarorganization.util.toSimpleString
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

/**
 * parentWeekView is used only for getExistingEvents inside checkOverlaps; rooms, the time span and
 * the selection are all held here.
 */
class WeekBackgroundView(
    context: Context,
    private val parentWeekView: WeekView
) : View(context) {

    /**
     * Called only from handleClick, when a tap falls inside the drawn selection and it still
     * passes the past-time rule and checkOverlaps; creating or resizing a selection never calls
     * it.
     */
    private var highlightClickListener: ((startTime: LocalTime, endTime: LocalTime, roomId: Long) -> Unit)? = null
    /**
     * Called from ACTION_DOWN when the press lands in a room's header cell, with that room's id
     * and name.
     */
    private var roomHeaderClickListener: ((roomId: Long, roomName: String) -> Unit)? = null
    /**
     * The selection: handleClick sets room and both times together and restores all three together
     * when a new one is rejected, and clearHighlight nulls all three; onDraw draws a highlight
     * only when all three are non-null.
     */
    private var clickedTime: LocalTime? = null
    private var clickedEndTime: LocalTime? = null
    private var clickedRoomId: Long? = null
    /**
     * Set in ACTION_DOWN when the press is near the selection's top or bottom edge or arrow,
     * cleared on ACTION_UP and ACTION_CANCEL; while one is set, ACTION_MOVE resizes that edge.
     */
    private var isDraggingTop = false
    private var isDraggingBottom = false
    /**
     * Recorded at ACTION_DOWN; MOVE and UP compare the current point against them with a 10 dp
     * threshold to tell a tap from a drag, and the header hit test reads them too.
     */
    private var initialTouchY = 0f
    private var dragStartY = 0f
    private var initialTouchX = 0f

    /**
     * Height of the room-name row; topOffsetPx reuses it, so the span start's line lies exactly on
     * the header's bottom edge.
     */
    private val roomNameRowHeightPx = context.dipToPixelI(56f)
    private val disabledCellColor = ContextCompat.getColor(context, ColorResources.gray_200)
    /**
     * Only its date matters: when it equals today's date in userTimeZone, the past-time and
     * lead-time rules apply to drawing, tapping and dragging; on any other date they are skipped.
     */
    private var selectedDate = LocalDateTime.now()
    /**
     * Y of the selection's end line captured at each ACTION_DOWN, or null with no selection; read
     * by isDragdownOverlapBottomLine.
     */
    private var clickedEndTimeY: Float? = null
    private val roomNameMarginPx = context.dipToPixelI(8f)
    /**
     * Every time-to-y conversion adds this offset, so y equal to topOffsetPx stands for
     * defaultTimeSpan.start.
     */
    val topOffsetPx = roomNameRowHeightPx
    /**
     * Time of the dragged edge when the press began; each ACTION_MOVE measures its 30-minute steps
     * from this fixed value and the finger's current y, not from the previous move, so rounding
     * does not add up across moves.
     */
    private var initialTime: LocalTime? = null
    /**
     * Width of the hour-label strip; column 0 starts here, and the now line and all hour lines but
     * the first begin here.
     */
    private val leftOffset = context.dipToPixelI(48f)
    /**
     * Defines "today" and "now" for every past-time check; a change only redraws, since the
     * measured size does not depend on it.
     */
    var userTimeZone:ZoneId = ZoneId.systemDefault()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Paint for the now line; drawNowIndicator sets its colour and alpha on each call, and
     * setAccentColor writes its colour directly.
     */
    private val accentPaint by lazy {
        Paint().apply {
            strokeWidth = 4f
        }
    }

    /**
     * Shared by the hour lines and the column dividers.
     */
    private val paintDivider by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = DIVIDER_WIDTH_PX.toFloat()
            color = DIVIDER_COLOR
        }
    }
    /**
     * Minutes from start to endExclusive, e.g. 240 for a 10:00–14:00 span; onMeasure scales this
     * into the grid's height.
     */
    private val durationMinutes: Long
        get() = Duration.between(defaultTimeSpan.start, defaultTimeSpan.endExclusive).toMinutes()
    /**
     * Bold, centred paint for room names; drawRoomName also ellipsizes with it, so its text size
     * decides where long names are cut.
     */
    private val mPaintLabels by lazy {
        TextPaint().apply {
            isAntiAlias = true
            color = Color.BLACK
            textSize = context.dipToPixelF(12f)
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
        }
    }
    /**
     * Centred paint for the current-time label drawn in the hour-label strip.
     */
    private val mPaintCurrentTimeLabels by lazy {
        TextPaint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(
                context,
                ColorResources.primaryOrange
            )
            textSize = context.dipToPixelF(12f)
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * Drops the selection so onDraw stops drawing it and the next tap outside it starts a new one.
     */
    fun clearHighlight() {
        clickedTime = null
        clickedEndTime = null
        clickedRoomId = null
        invalidate()
    }

    /**
     * Display units per minute: every time-to-y conversion multiplies minutes by it before
     * dipToPixelF, and a new value re-measures because the view's height depends on it.
     */
    var scalingFactor: Float = 1.5f
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * The visible range: its start sits at y = topOffsetPx, onMeasure sizes the view to it plus
     * one hour, and updateTimes only ever widens it.
     */
    var defaultTimeSpan: TimeSpan = TimeSpan.of(LocalTime.of(10, 0), Duration.ofHours(4))
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Position in this list is the column index used by getColumnStart and getColumnEnd; setRooms
     * re-measures and redraws after a change, while editing the list directly does neither.
     */
    val rooms = mutableListOf<Room2>()

    /**
     * Read only in onDraw; setting it does not redraw by itself.
     */
    var showNowIndicator = false

    /**
     * Example: with the span starting at 10:00 and scalingFactor 1.5, 11:30 is 90 minutes in, so
     * 135 goes through dipToPixelF and is added below the header. Times before the span start give
     * a negative duration and land above it.
     */
    private fun calculateYPosition(time: LocalTime): Float {
        val duration = Duration.between(defaultTimeSpan.start, time)
        return topOffsetPx + context.dipToPixelF(duration.toMinutes() * scalingFactor)
    }

    /**
     * Dividers and headers are drawn in one pass per room in list order, so column index and room
     * always agree.
     */
    private fun drawColumnsWithHeaders(canvas: Canvas) {
        rooms.forEachIndexed { index, room ->
            // Draw column divider and room name
            drawLeftColumnDivider(canvas, index)
            drawRoomName(canvas, room.name, index, room.requiredApproval)
        }
    }

    /**
     * Greys out, in each room's column, everything before now plus that room's
     * minBookingLeadTimeMinute, one hour block at a time from the span start. Example: span from
     * 10:00, now 11:20, lead 30 gives 11:50; the 10:00 block is filled fully and the 11:00 block
     * for 50 of 60 minutes, from 12:00 on nothing. A block ending exactly at the blocked-until
     * time is filled fully, and one starting at it is skipped.
     */
    private fun drawDisabledPastCells(canvas: Canvas) {
        // Check if selectedDate is today
        if (selectedDate.toLocalDate() != LocalDate.now(userTimeZone)) return

        // Get the current time
        val currentTime = ZonedDateTime.now(userTimeZone).toLocalTime()

        rooms.forEachIndexed { index, room ->
            // Calculate the adjusted "blocked until" time for each room
            val blockedUntilTime = currentTime.plusMinutes(room.minBookingLeadTimeMinute.toLong())

            // Loop through each hour block in the defaultTimeSpan
            var currentHour = defaultTimeSpan.start
            for (hour in 0 until 24) {
                // Calculate Y start and end positions for the hour block
                val yStart =
                    topOffsetPx + context.dipToPixelF(
                        Duration.between(defaultTimeSpan.start, currentHour)
                            .toMinutes() * scalingFactor
                    )
                val endHour = currentHour.plusHours(1)
                val yEnd =
                    topOffsetPx + context.dipToPixelF(
                        Duration.between(defaultTimeSpan.start, endHour)
                            .toMinutes() * scalingFactor
                    )
                // The first branch is the block holding the blocked-until time strictly inside it;
                // the else branch catches blocks wholly before it.
                if (currentHour.isBefore(blockedUntilTime) && endHour.isAfter(blockedUntilTime)) {
                    // Partially filled block: Calculate height based on filled minutes
                    val filledMinutes = Duration.between(currentHour, blockedUntilTime).toMinutes()
                    val heightFraction =
                        filledMinutes / 60f // Fraction of the hour block that is filled
                    // The grey height scales linearly with filled minutes, e.g. 50 minutes of a
                    // block 90 tall gives 75.
                    val partialHeight = (yEnd - yStart) * heightFraction

                    // Draw the filled part of the hour block in grey
                    val columnStart = getColumnStart(index, excludeDivider = false).toFloat()
                    val columnEnd = getColumnEnd(index, excludeDivider = false).toFloat()
                    val paint = Paint().apply {
                        color = disabledCellColor
                        style = Paint.Style.FILL
                    }
                    canvas.drawRect(
                        columnStart,
                        yStart,
                        columnEnd,
                        yStart + partialHeight,
                        paint
                    )
                } else if (currentHour.isBefore(blockedUntilTime)) {
                    // Fully disabled hour block
                    val columnStart = getColumnStart(index, excludeDivider = false).toFloat()
                    val columnEnd = getColumnEnd(index, excludeDivider = false).toFloat()
                    val paint = Paint().apply {
                        color = disabledCellColor
                        style = Paint.Style.FILL
                    }
                    canvas.drawRect(
                        columnStart,
                        yStart,
                        columnEnd,
                        yEnd,
                        paint
                    )
                }
                currentHour = currentHour.plusHours(1)
            }
        }
    }


    /**
     * Draws the selection as a translucent box with border, a centred "+", and a triangle above
     * and below as drag handles whose tips sit 16 dp beyond the box edges, the same points
     * ACTION_DOWN tests with isTouchNearArrow. Nothing is drawn if the room id is no longer in
     * rooms.
     */
    private fun drawHighlightForTimeAndRoom(
        canvas: Canvas,
        startTime: LocalTime,
        endTime: LocalTime,
        roomId: Long
    ) {
        val roomIndex = rooms.indexOfFirst { it.id == roomId }
        if (roomIndex == -1) return

        // On today's date a selection whose start is already before now is not drawn, though it
        // stays stored; this test reads clickedTime, which onDraw also passes in as startTime.
        if (selectedDate.toLocalDate() == LocalDate.now(userTimeZone)) {
            val lastClickedTime = clickedTime
            if (lastClickedTime == null || clickedRoomId == null) {
                Log.d("WeekBackgroundView", "Clicked on a disabled or past time slot.")
                return
            }

            val currentTime = LocalTime.now(userTimeZone)
            if (lastClickedTime.isBefore(currentTime)) {
                Log.d("WeekBackgroundView", "Clicked on a disabled or past time slot.")
                return
            }
        }

        val startX = getColumnStart(roomIndex, excludeDivider = false).toFloat()
        val endX = getColumnEnd(roomIndex, excludeDivider = false).toFloat()

// Adjust time to match the scalingFactor
        val startMinutes = Duration.between(defaultTimeSpan.start, startTime).toMinutes()
        // Same mapping as calculateYPosition, so the box lines up with the hour lines; e.g.
        // 11:00–12:00 with the span at 10:00 and factor 1.5 covers converted 90 to 180 below the
        // header.
        val startY = topOffsetPx + context.dipToPixelF(startMinutes * scalingFactor)
        val endMinutes = Duration.between(defaultTimeSpan.start, endTime).toMinutes()
        val endY = topOffsetPx + context.dipToPixelF(endMinutes * scalingFactor)


        val basePaint = Paint().apply {
            color = ContextCompat.getColor(context, ColorResources.primaryOrange)
            // Half opacity lets the hour lines drawn before the box show through it.
            alpha = 128 // semi-transparent fill
            style = Paint.Style.FILL
        }
        val borderPaint = Paint().apply {
            color = ContextCompat.getColor(context, ColorResources.primaryOrange)
            style = Paint.Style.STROKE
            strokeWidth = context.dipToPixelF(2f)
        }
        canvas.drawRect(startX, startY, endX, endY, basePaint)
        canvas.drawRect(startX, startY, endX, endY, borderPaint)
        val plusSize = 27f
        val plusCenterX = (startX + endX) / 2f
        val plusCenterY = (startY + endY) / 2f

        val textPaint = TextPaint().apply {
            color = Color.BLACK // Black for the "+"
            textSize = context.dipToPixelF(plusSize)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        // Center the "+" vertically
        val textOffset = (textPaint.descent() + textPaint.ascent()) / 2
        // Subtracting the mean of descent and (negative) ascent moves the baseline so the glyph's
        // middle, not its baseline, sits on the box centre.
        canvas.drawText("+", plusCenterX, plusCenterY - textOffset, textPaint)

        // Draw the triangle above the selection
        val triangleHeight = context.dipToPixelF(8f)
        // Gap from the box and half-base are both 8 dp, so each tip lies triangleHeight +
        // triangleBaseHalf, 16 dp, away from its edge.
        val triangleBaseHalf = context.dipToPixelF(8f)
        val trianglePaint = Paint().apply {
            color = ContextCompat.getColor(context, ColorResources.primaryOrange)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        // Points up: tip 16 dp above startY, base 8 dp above it.
        val upperTrianglePath = Path().apply {
            moveTo(plusCenterX, startY - triangleHeight - triangleBaseHalf)  // Tip of the triangle
            lineTo(plusCenterX - triangleBaseHalf, startY - triangleHeight)    // Left base point
            lineTo(plusCenterX + triangleBaseHalf, startY - triangleHeight)    // Right base point
            close()
        }
        canvas.drawPath(upperTrianglePath, trianglePaint)

        // Mirror of the upper triangle below endY, pointing down.
        val lowerTrianglePath = Path().apply {
            val lowerTriangleStartY = endY + triangleHeight  // Start below the bottom of the highlight

            moveTo(plusCenterX, lowerTriangleStartY + triangleBaseHalf)  // Tip of the triangle (downward pointing)
            lineTo(plusCenterX - triangleBaseHalf, lowerTriangleStartY)   // Left base point
            lineTo(plusCenterX + triangleBaseHalf, lowerTriangleStartY)   // Right base point
            close()
        }
        canvas.drawPath(lowerTrianglePath, trianglePaint)

    }

    /**
     * One line and label per hour for 24 hours starting at the span start; y uses the same minute
     * mapping as everything else, so the span-start line sits at topOffsetPx.
     */
    private fun drawHorizontalDividers(canvas: Canvas) {
        var currentHour = defaultTimeSpan.start
        for (hour in 0 until 24) {
            val y =
                topOffsetPx + context.dipToPixelF(
                    Duration.between(defaultTimeSpan.start, currentHour)
                        .toMinutes() * scalingFactor
                )
            // Draw divider line
            if (currentHour == defaultTimeSpan.start) {
                // Only the span-start line reaches x = 0, running under the header across the
                // label strip too; the others start at leftOffset so labels sit beside them.
                canvas.drawLine(
                    0f,
                    y,
                    canvas.width.toFloat(),
                    y,
                    paintDivider
                )
            } else {
                canvas.drawLine(
                    leftOffset.toFloat(),
                    y,
                    canvas.width.toFloat(),
                    y,
                    paintDivider
                )
            }

            // Draw time labels
            val formattedTime = currentHour.format(DateTimeFormatter.ofPattern("hh:mm a"))
            val parts = formattedTime.split(" ") // "01:00 PM" -> ["01:00", "PM"]
            // Midnight ("12:00 AM") gets no label; every other hour, noon included, is labelled.
            if (parts[0] != "12:00" || parts[1] != "AM") {
                drawTimeLabels(canvas, parts[0], parts[1], y)
            }


            currentHour = currentHour.plusHours(1)
        }
    }

    /**
     * Vertical line at a column's left edge down to the canvas bottom. Only left edges are drawn,
     * so the last column has no line on its right.
     */
    private fun drawLeftColumnDivider(canvas: Canvas, roomIndex: Int) {
        val columnX = getColumnStart(roomIndex, excludeDivider = false)
        // The first divider starts at y = 0 and also separates the label strip from the header
        // row; the others start under the header, leaving the header cells open.
        val y = if (roomIndex == 0) 0f else topOffsetPx.toFloat()
        canvas.drawLine(
            columnX.toFloat(),
            y,
            columnX.toFloat(),
            canvas.height.toFloat(),
            paintDivider
        )
    }

    /**
     * Draws each line at x, moving down by the paint's ascent-to-descent height per line. Example:
     * "A\nB\n\n" splits into "A", "B" and two empty strings; the trailing empties are dropped, so
     * "A" goes at y and "B" one line lower. Empty text draws nothing.
     */
    private fun drawMultiLineText(
        canvas: Canvas,
        text: String,
        x: Float,
        y: Float,
        paint: Paint
    ) {
        // Split by newline, then drop trailing empty lines
        val lines = text
            .split("\n")
            .dropLastWhile { it.isEmpty() } // Remove trailing blanks

        // Starting y for drawing
        var currentY = y
        // Height of one line (setting an initial value, which is updated each loop)
        var lineHeight = 0f

        for (line in lines) {
            canvas.drawText(line, x, currentY, paint)
            // Move down for the next line
            lineHeight = (-paint.ascent()) + paint.descent()
            currentY += lineHeight
        }
    }


    /**
     * Draws the now line and its label only when now lies strictly inside the span; at exactly its
     * start or end nothing is drawn. "Now" comes from userTimeZone like every other check here.
     */
    private fun drawNowIndicator(canvas: Canvas) {
        val currentTime = ZonedDateTime.now(userTimeZone).toLocalTime()
        if (defaultTimeSpan.start.isBefore(currentTime) && defaultTimeSpan.endExclusive.isAfter(
                currentTime
            )
        ) {
            // Adjust Y-position based on the scaling factor
            val minutesSinceStart =
                Duration.between(defaultTimeSpan.start, currentTime).toMinutes()
            val y = topOffsetPx + context.dipToPixelF(minutesSinceStart * scalingFactor)
            // Colour and alpha are set to orange and opaque on each call, overriding whatever
            // setAccentColor last stored.
            accentPaint.color =
                ContextCompat.getColor(context, ColorResources.primaryOrange)
            accentPaint.alpha = 255
            // Adjust the line start for the left offset
            canvas.drawLine(
                leftOffset.toFloat(), // Line starts after the time labels
                y,
                canvas.width.toFloat(),
                y,
                accentPaint
            )
            drawTimeLabel(
                canvas,
                currentTime.toSimpleString(),
                y
            )
        }
    }


    /**
     * isHighlighted carries room.requiredApproval from drawColumnsWithHeaders. The name is centred
     * in the column inset by roomNameMarginPx on both sides and ellipsized at the end when wider
     * than that space.
     */
    private fun drawRoomName(canvas: Canvas, name: String, roomIndex: Int, isHighlighted: Boolean) {
        val columnStart = getColumnStart(roomIndex, excludeDivider = false) + roomNameMarginPx
        val columnEnd = getColumnEnd(roomIndex, excludeDivider = false) - roomNameMarginPx
        val textX = (columnStart + columnEnd) / 2
        val availableWidth = (columnEnd - columnStart).toFloat()
        val ellipsizedName =
            TextUtils.ellipsize(name, mPaintLabels, availableWidth, TextUtils.TruncateAt.END)
                .toString()

        // Integer division: a header 140 high gives 46, and the baseline then adds the margin.
        val nameCenterY = roomNameRowHeightPx / 3 // keeps text around 1/3 down
        val textY = nameCenterY + roomNameMarginPx.toFloat()

        // Draw the room name
        canvas.drawText(ellipsizedName, textX.toFloat(), textY, mPaintLabels)

        // If approval is required, draw an orange circle with "a" below the name
        if (isHighlighted) {
            // The approval mark is a circle outline centred 18 dp below the name's baseline, with
            // an "a" centred in it by the same ascent/descent offset used for the "+".
            val radius = context.dipToPixelF(8f)
            val extraMarginBelowText = context.dipToPixelF(18f) // push it lower
            val circleCenterY = textY + extraMarginBelowText
            val circlePaint = Paint().apply {
                color = ContextCompat.getColor(context, ColorResources.primaryOrange)
                style = Paint.Style.STROKE
                strokeWidth = context.dipToPixelF(1.5f)
                isAntiAlias = true
            }
            canvas.drawCircle(textX.toFloat(), circleCenterY, radius, circlePaint)

            // Draw "a" in orange, inside the circle
            val textPaint = TextPaint().apply {
                color = ContextCompat.getColor(context, ColorResources.primaryOrange)
                textSize = context.dipToPixelF(10f)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
            canvas.drawText(
                "a",
                textX.toFloat(),
                circleCenterY - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
        }
    }


    /**
     * Turns a drag position into minutes from startTime in whole 30-minute steps, rounded to the
     * nearest step and negative above startTime's line. Example: if 30 minutes converts to 90 and
     * y is 100 below that line, 100/90 rounds to 1, giving 30; 130 below gives 1.44, still 30; 140
     * gives 1.56, so 60. Both callers pass the scalingFactor property as the parameter.
     */
    private fun to30MinutesUntil(
        startTime: LocalTime,
        y: Float,
        scalingFactor: Float
    ): Int {
        val topY =
            topOffsetPx + context.dipToPixelF(
                Duration.between(defaultTimeSpan.start, startTime)
                    .toMinutes() * scalingFactor
            )
        return ((y - topY) / context.dipToPixelF(30 * scalingFactor)).roundToInt() * 30
    }

    /**
     * Returns true when a slot must be refused, for any of four reasons checked in order: it
     * overlaps an event in the same room, the room id is not in rooms, on today's date its start
     * is before now plus the room's lead time, or it is shorter than 30 minutes. Ends are open:
     * 11:00–12:00 against an event at 12:00–13:00 passes, since 12:00 is not after 12:00.
     */
    fun checkOverlaps(draggedStartTime: LocalTime, draggedEndTime: LocalTime, roomId: Long): Boolean {
        // Check if the time slot overlaps with any existing events
        parentWeekView.getExistingEvents().forEach { event ->
            if (event.roomId == roomId &&
                draggedStartTime.isBefore(event.timeSpan.endExclusive) &&
                draggedEndTime.isAfter(event.timeSpan.start)
            ) {
                // Overlap detected
                return true
            }
        }

        val room = rooms.firstOrNull { it.id == roomId } ?: return true

        // Today, a slot may not start before the room's booking lead time
        val modifiedStart = ZonedDateTime.now(userTimeZone).toLocalDateTime()
            .plusMinutes(room.minBookingLeadTimeMinute.toLong())

        // The start is compared as a date-time on selectedDate, so a lead time running past
        // midnight puts modifiedStart on the next day and refuses every start on today's date.
        if (selectedDate.toLocalDate() == LocalDate.now(userTimeZone) && draggedStartTime.atDate(selectedDate.toLocalDate()).isBefore(
                modifiedStart
            )
        ) {
            return true
        }
        // Selections shorter than 30 minutes are not allowed
        return Duration.between(draggedStartTime, draggedEndTime).toMinutes() < 30
    }


    /**
     * Linear search; -1 when the id is absent, which handleClick treats as having no selection.
     */
    fun getColumnForRoom(roomId: Long): Int {
        rooms.forEachIndexed { index, room ->
            if (room.id == roomId) return index
        }
        return -1
    }

    /**
     * Columns are COLUMN_WIDTH_PX wide with no gap, so one column's end equals the next one's
     * start; index 2 ends at leftOffset + 675. excludeDivider pulls the end in by one pixel; every
     * caller here passes false.
     */
    internal fun getColumnEnd(roomIndex: Int, excludeDivider: Boolean): Int {
        val end = leftOffset + (roomIndex + 1) * COLUMN_WIDTH_PX
        return if (excludeDivider) end - 1 else end
    }

    /**
     * Index 2 starts at leftOffset + 450; excludeDivider moves the start one pixel right, past the
     * divider.
     */
    internal fun getColumnStart(roomIndex: Int, excludeDivider: Boolean): Int {
        val start = leftOffset + roomIndex * COLUMN_WIDTH_PX
        return if (excludeDivider) start + 1 else start
    }

    /**
     * Both ends are inclusive and columns share edges, so an x exactly on a boundary belongs to
     * the left room, found first; x in the label strip or past the last column gives null.
     */
    fun getRoomFromX(x: Float): Long? {
        rooms.forEachIndexed { index, room ->
            val columnStart = getColumnStart(index, excludeDivider = false).toFloat()
            val columnEnd = getColumnEnd(index, excludeDivider = false).toFloat()

            if (x in columnStart..columnEnd) {
                return room.id
            }
        }
        return null // No room found at the x-coordinate
    }

    /**
     * The minutes are floored by toInt. The last of the 24 steps spans only 59 minutes, and a step
     * that would cross midnight ends at 23:59, so both stay inside the same day. Null means y
     * falls in no step.
     */
    fun getTimeFromY(y: Float): LocalTime? {
        var currentHour = defaultTimeSpan.start
        for (hour in 0 until 24) {
            // Adjust based on the scaling factor
            val yStart =
                topOffsetPx + context.dipToPixelF(
                    Duration.between(defaultTimeSpan.start, currentHour)
                        .toMinutes() * scalingFactor
                )

            val endHour = if (hour == 23) currentHour.plusMinutes(59) else if (currentHour.plusHours(1).isBefore(currentHour)) LocalTime.of(23, 59) else currentHour.plusHours(1)
            val yEnd =
                topOffsetPx + context.dipToPixelF(
                    Duration.between(defaultTimeSpan.start, endHour)
                        .toMinutes() * scalingFactor
                )
            // When the block runs past the span's end, its y range is cut at the span's end and
            // the full 60 minutes are spread over that shorter distance; a y below the cut falls
            // through to the whole-block check.
            if (endHour.isAfter(defaultTimeSpan.endExclusive)) {
                // If the hour extends beyond the defaultTimeSpan end, only consider the valid portion
                val effectiveYEnd =
                    topOffsetPx + context.dipToPixelF(
                        Duration.between(
                            defaultTimeSpan.start,
                            defaultTimeSpan.endExclusive
                        )
                            .toMinutes() * scalingFactor
                    )
                if (y in yStart..effectiveYEnd) {
                    // Map y to the portion of the 60-minute range within the valid defaultTimeSpan
                    val minutes =
                        ((y - yStart) / (effectiveYEnd - yStart) * 60).toInt()
                    return currentHour.plusMinutes(minutes.toLong())
                }
            }

            // Example: span from 10:00, factor 1.5: the 11:00 block runs from converted 90 to 180;
            // y a quarter of the way down gives 15, so 11:15. A y exactly on the next line matches
            // here with 60 minutes, the same time the next block would give.
            if (y in yStart..yEnd) {
                // Map y to actual minutes within the hour block
                val minutes = ((y - yStart) / (yEnd - yStart) * 60).toInt()
                return currentHour.plusMinutes(minutes.toLong())
            }

            currentHour = endHour
        }
        return null // y is out of bounds
    }

    /**
     * A tap inside the current selection confirms it: if it still passes the past-time rule and
     * checkOverlaps, the highlight listener gets its times and room. Any other tap proposes a new
     * one-hour selection starting at the top of the tapped hour; if it breaks a rule, the previous
     * selection is put back and nothing is redrawn.
     */
    fun handleClick(x: Float, y: Float) {
        // Process existing highlight interactions if applicable
        val clickedRoomIndex: Int? = clickedRoomId?.let { getColumnForRoom(it) }

        // clickedRoomIndex is -1 when the selected room has been removed from rooms, and the tap
        // is then handled as a new selection.
        if (clickedTime != null && clickedEndTime != null && clickedRoomIndex != null && clickedRoomIndex != -1) {
            val topY = calculateYPosition(clickedTime!!)
            val bottomY = calculateYPosition(clickedEndTime!!)

            val columnStart =
                getColumnStart(clickedRoomIndex, excludeDivider = false).toFloat()
            val columnEnd =
                getColumnEnd(clickedRoomIndex, excludeDivider = false).toFloat()

            // The hit box is the selection's column and its start-to-end y range, edges included.
            if (x in columnStart..columnEnd && y in topY..bottomY) {
                val isSameDay =
                    clickedTime != null && clickedRoomId != null && !clickedTime!!.isBefore(
                        LocalTime.now(userTimeZone)
                    )
                // isSameDay only compares clock times; the date test beside it lets any selection
                // on another date through.
                if (isSameDay || selectedDate.toLocalDate() != LocalDate.now(userTimeZone)) {
                    val lastClickedTime = clickedTime!!
                    val lastClickedEndTime = clickedEndTime!!
                    val roomId = clickedRoomId!!

                    // Rechecked at confirm time against the current events and clock, so a
                    // selection that no longer passes is not reported.
                    if (checkOverlaps(lastClickedTime, lastClickedEndTime, roomId)) {
                        Log.d(
                            "WeekBackgroundView",
                            "Clicked cell overlaps with an existing event."
                        )
                        return
                    }

                    highlightClickListener?.invoke(lastClickedTime, lastClickedEndTime, roomId)
                    return
                } else {
                    Log.d("WeekBackgroundView", "Clicked on a disabled or past time slot.")
                    return
                }
            }
        }

        // Keep the previous selection so it can be restored if the new one is rejected
        val previousRoomId = clickedRoomId
        val previousTime = clickedTime
        val previousEndTime = clickedEndTime

        // Either lookup failing returns before anything changes; the elvis on the room returns
        // before the assignment happens, so the old selection stays.
        val tappedTime = getTimeFromY(y) ?: return
        clickedRoomId = getRoomFromX(x) ?: return
        // Example: a tap at 11:40 selects 11:00–12:00 in the tapped room; a tap in the 23:00 hour
        // gives an end that wraps to 00:00, clamped further down.
        clickedTime = tappedTime.truncatedTo(ChronoUnit.HOURS)  // Default clickedTime
        clickedEndTime = clickedTime?.plusMinutes(60)  // Default +1 hour
        val currentRoom = rooms.firstOrNull { it.id == clickedRoomId }

        currentRoom?.let {
            val currentTimePlusLead = ZonedDateTime.now(userTimeZone).toLocalTime()
                .plusMinutes(it.minBookingLeadTimeMinute.toLong())
            // On today's date a start before now plus the room's lead time is rejected silently,
            // restoring the previous selection.
            if (selectedDate.toLocalDate() == LocalDate.now(userTimeZone)
                && clickedTime?.isBefore(currentTimePlusLead) == true
            ) {
                clickedRoomId = previousRoomId
                clickedTime = previousTime
                clickedEndTime = previousEndTime
                return
            }
        }

        // Check restrictions:
        if (selectedDate.toLocalDate() == LocalDate.now(userTimeZone)) {
            // Rejects a start before the current clock time on today's date; with a lead time of
            // zero or more the check above already covers this.
            val isSameDay = clickedTime != null && clickedRoomId != null && !clickedTime!!.isBefore(
                LocalTime.now(userTimeZone))
            if (!isSameDay) {
                // It is "today" but time is in the past
                clickedRoomId = previousRoomId
                clickedTime = previousTime
                clickedEndTime = previousEndTime
                Log.d("WeekBackgroundView", "Clicked on a disabled or past time slot.")
                return
            }
        }

        // Check overlaps:
        val lastClickedTime = clickedTime
        val lastClickedEndTime = clickedEndTime
        val roomId = clickedRoomId
        if (lastClickedTime != null && lastClickedEndTime != null && roomId != null) {
            // A slot ending at midnight is clamped to the end of the day
            if (clickedEndTime == LocalTime.of(0, 0)) {
                Log.d("WeekBackgroundView", "Clicked cell with end time 00:00")
                clickedEndTime = LocalTime.of(23, 59)
            }

            // checkOverlaps sees the clamped end, so a 23:00 slot is tested as 23:00–23:59.
            if (checkOverlaps(lastClickedTime, clickedEndTime!!, roomId)) {
                // Overlap found, revert clickedRoomId, clickedTime, and clickedEndTime
                clickedRoomId = previousRoomId
                clickedTime = previousTime
                clickedEndTime = previousEndTime
                Log.d("WeekBackgroundView", "Clicked cell overlaps with an existing event.")
                return
            }

            // Only an accepted selection redraws; the listener is not called until a later tap
            // lands inside it.
            invalidate() // Redraw view
        }
    }

    /**
     * Draw order sets the stacking: grey cells, then hour lines and labels, then dividers and
     * headers, then the selection, then the now line on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)

        // Conditionally draw disabled past cells
        if (selectedDate.toLocalDate() == LocalDate.now(userTimeZone)) {
            drawDisabledPastCells(canvas)
        }

        drawHorizontalDividers(canvas)
        drawColumnsWithHeaders(canvas)

        // Ensure drawing is consistent when clickedTime and clickedEndTime are set
        clickedTime?.let { startTime ->
            clickedRoomId?.let { roomId ->
                clickedEndTime?.let { endTime ->
                    drawHighlightForTimeAndRoom(canvas, startTime, endTime, roomId)
                }
            }
        }

        // isInEditMode is true in layout previews, where the live clock line is left out.
        if (showNowIndicator && !isInEditMode)
            drawNowIndicator(canvas)
    }

    /**
     * Centres the text in the label strip with its baseline one descent below y, so the text sits
     * mostly above the line.
     */
    private fun drawTimeLabel(canvas: Canvas, time: String, y: Float) {
        canvas.drawText(
            time,
            leftOffset / 2f,
            y + mPaintCurrentTimeLabels.descent(),
            mPaintCurrentTimeLabels
        )

    }

    /**
     * Draws the hour without its leading zero, right-aligned 8 dp left of the strip's edge and
     * centred 5 dp above the line, and the AM/PM part in smaller grey text right-aligned 4 dp from
     * the edge and centred 10 dp below it.
     */
    private fun drawTimeLabels(canvas: Canvas, hour: String, amPm: String, y: Float) {
        val circleRadius = context.dipToPixelF(8f)
        val leftMargin = context.dipToPixelF(4f)

        // Paints: normal hour vs. minute text, with gray color
        val HourPaint = TextPaint().apply {
            color = Color.BLACK
            textSize = context.dipToPixelF(12f)
            textAlign = Paint.Align.RIGHT
            isAntiAlias = true
        }
        val MinutesPaint = TextPaint().apply {
            color = Color.GRAY
            textSize = context.dipToPixelF(10f)
            textAlign = Paint.Align.RIGHT
            isAntiAlias = true
        }

        // Extract the hour digit only
        val digitPart = hour.split(":")[0]
        // "01" becomes "1" through toInt; a non-numeric hour part would throw
        // NumberFormatException.
        val hourDigit = digitPart.toInt().toString()

        val minSpaceBetween = context.dipToPixelF(5f)
        val amPmSpace = context.dipToPixelF(10f)

        // Baseline for the hour digit
        val hourBaseline =
            y - minSpaceBetween - (HourPaint.descent() + HourPaint.ascent()) / 2

        // Baseline for the minute label
        val minuteBaseline =
            y + amPmSpace - (MinutesPaint.descent() + MinutesPaint.ascent()) / 2

        // Draw hour digit above the divider
        canvas.drawText(
            hourDigit,
            leftOffset - circleRadius,
            hourBaseline,
            HourPaint
        )

        // Draw AM/PM (the "minutes label") below the divider
        canvas.drawText(
            amPm,
            leftOffset - leftMargin,
            minuteBaseline,
            MinutesPaint
        )
    }

    /**
     * Width is one fixed column per room plus the label strip, e.g. 4 rooms give 900 plus
     * leftOffset; height is the header, the span, one extra hour and paddingBottom. Both are
     * forced EXACTLY and the incoming specs are not read.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a 240-minute span at factor 1.5 converts 360 and adds the header height.
        val timeSpanBottom = topOffsetPx + context.dipToPixelF(durationMinutes * scalingFactor)

        // One extra hour of space below the time span, plus the bottom padding
        val totalHeightPx: Int =
            (context.dipToPixelF(60 * scalingFactor) + timeSpanBottom + paddingBottom).roundToInt()

        val heightSpec = MeasureSpec.makeMeasureSpec(totalHeightPx, MeasureSpec.EXACTLY)

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                rooms.size * COLUMN_WIDTH_PX + leftOffset, MeasureSpec.EXACTLY
            ), heightSpec
        )
    }


    /**
     * DOWN decides what the gesture will do, MOVE resizes the selection or releases the parent to
     * scroll, UP turns a short gesture into handleClick, and CANCEL only ends a drag. Every path
     * returns true except DOWN on a blocked header and MOVE edits that fail the past-time or
     * ordering checks.
     */
    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        when (event.action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                initialTouchX = event.x
                initialTouchY = event.y

                val startTime = clickedTime
                val endTime = clickedEndTime

                // Stored for isDragdownOverlapBottomLine; null when nothing is selected.
                clickedEndTimeY = endTime?.let {
                    topOffsetPx + context.dipToPixelF(
                        Duration.between(defaultTimeSpan.start, it).toMinutes() * scalingFactor
                    )
                }

                // Calculate Y positions based on adjusted time to pixel mapping
                val topY = startTime?.let {
                    topOffsetPx + context.dipToPixelF(
                        Duration.between(defaultTimeSpan.start, it).toMinutes() * scalingFactor
                    )
                }
                val bottomY = endTime?.let {
                    topOffsetPx + context.dipToPixelF(
                        Duration.between(defaultTimeSpan.start, it).toMinutes() * scalingFactor
                    )
                }

                // Horizontal centre of the selected room's column, where the triangles are drawn.
                val columnCenterX =
                    (getColumnStart(
                        rooms.indexOfFirst { it.id == clickedRoomId },
                        false
                    ) + getColumnEnd(
                        rooms.indexOfFirst { it.id == clickedRoomId },
                        false
                    )) / 2f
                // With plusSize equal to triangleSize, the tips come out 16 dp beyond the edges,
                // matching where drawHighlightForTimeAndRoom draws them.
                val triangleSize = context.dipToPixelF(8f)  // Size of triangle base half-width

                // Gap between the highlight and the arrow
                val plusSize = triangleSize

                // Triangle position above the highlight
                val topTriangleTipY =
                    topY?.minus(plusSize + triangleSize)
                // Triangle position below the highlight
                val bottomTriangleTipY = bottomY?.plus(plusSize + triangleSize)

                // Handle dragging logic for top of the cell
                if (topY != null && Math.abs(event.y - topY) < context.dipToPixelF(10f)) {
                    // Edges win over arrows: a press within 10 dp of the top line is tried first,
                    // then the bottom line, then each arrow.
                    isDraggingTop = true
                    initialTime = clickedTime
                    // Keeps the parent from taking the gesture as a scroll while an edge is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // Handle dragging logic for bottom of the cell
                else if (bottomY != null && Math.abs(event.y - bottomY) < context.dipToPixelF(10f)) {
                    isDraggingBottom = true
                    initialTime = clickedEndTime
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // Handle touches near the arrow above the highlight
                else if (topTriangleTipY != null && isTouchNearArrow(
                        columnCenterX,
                        topTriangleTipY,
                        event.x,
                        event.y,
                        triangleSize
                    )
                ) {
                    isDraggingTop = true
                    initialTime = clickedTime
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // Handle touches near the arrow below the highlight
                else if (bottomTriangleTipY != null && isTouchNearArrow(
                        columnCenterX,
                        bottomTriangleTipY,
                        event.x,
                        event.y,
                        triangleSize
                    )
                ) {
                    isDraggingBottom = true
                    initialTime = clickedEndTime
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // Don't block scrolling if no dragging intent is detected
                    parent.requestDisallowInterceptTouchEvent(false)
                }

                // A header hit is a DOWN with y from 0 to the header height and x in that room's
                // column, ends included.
                val roomHeaderIndex = rooms.indexOfFirst { room ->
                    val colStart = getColumnStart(rooms.indexOf(room), false).toFloat()
                    val colEnd = getColumnEnd(rooms.indexOf(room), false).toFloat()
                    val roomHeaderTop = 0f
                    val roomHeaderBottom = roomNameRowHeightPx.toFloat()
                    (initialTouchY in roomHeaderTop..roomHeaderBottom) &&
                            (initialTouchX in colStart..colEnd)
                }

                if (roomHeaderIndex != -1) {
                    val room = rooms[roomHeaderIndex]
                    val currentTime = ZonedDateTime.now(userTimeZone).toLocalTime()
                    val modifiedStart = currentTime.plusMinutes(room.minBookingLeadTimeMinute.toLong())

                    // The header test allows y only up to the header height, which equals
                    // topOffsetPx, so only a press exactly on that edge gets a time here;
                    // elsewhere in the header it is null and the listener fires.
                    val clickedTime = if (event.y >= topOffsetPx) getTimeFromY(event.y) else null
                    if (clickedTime != null && clickedTime.isBefore(modifiedStart)) {
                        // Returning false on DOWN means this view receives no more events of this
                        // gesture.
                        return false
                    }

                    roomHeaderClickListener?.invoke(room.id, room.name)
                    return true
                }

                // Returning true claims the gesture so MOVE and UP are delivered here.
                return true
            }

            android.view.MotionEvent.ACTION_MOVE -> {
                val now = ZonedDateTime.now(userTimeZone).toLocalTime()

                // Top edge moves in 30-minute steps from the start captured at DOWN. Example: for
                // 11:00–12:00, dragging down by the height of 30 minutes gives 11:30, accepted at
                // 30 minutes long; one more step gives 12:00, which checkOverlaps refuses as too
                // short, so the start stays at 11:30.
                if (isDraggingTop && initialTime != null) {
                    // Calculate the maximum end time
                    val maxEndTime = LocalTime.of(23, 59)
                    // Capping the step count at the minutes left until 23:59 keeps plusMinutes
                    // from wrapping past midnight.
                    val maxDuration = Duration.between(initialTime, maxEndTime).toMinutes()

                    val stepsFromInitialTime =
                        to30MinutesUntil(initialTime!!, event.y, scalingFactor).toLong()
                            .coerceAtMost(maxDuration)

                    val newTopTime = initialTime!!.plusMinutes(stepsFromInitialTime)

                    // If date == today, ensure the top isn't in the past
                    if (selectedDate.toLocalDate() == LocalDate.now(userTimeZone)) {
                        // Returning false leaves the selection unchanged; on other dates these
                        // checks are skipped and the 30-minute rule below still keeps the start
                        // before the end.
                        if (newTopTime.isBefore(now)) {
                            return false
                        }
                        // Also keep the top from passing the bottom
                        if (newTopTime.isAfter(clickedEndTime!!)) {
                            return false
                        }
                    }

                    // Non-null here because a drag is armed only when the selection's times
                    // existed at DOWN, and room and times are set and cleared together.
                    val lastClickedEndTimeLoc = clickedEndTime!!
                    val lastClickedRoomIdLoc = clickedRoomId!!

                    // Check overlap and min duration
                    val hasOverlap =
                        checkOverlaps(newTopTime, lastClickedEndTimeLoc, lastClickedRoomIdLoc)
                    val duration = Duration.between(newTopTime, lastClickedEndTimeLoc)
                        .toMinutes()

                    // A refused move is dropped rather than clamped, so the edge stays at its last
                    // accepted step.
                    if (!hasOverlap && duration >= 30) {
                        clickedTime = newTopTime
                        invalidate()
                    }
                }

                // Bottom edge moves the same way from the end captured at DOWN. Example: end 23:00
                // dragged down three steps gives 90 minutes, capped to the 59 left until 23:59, so
                // the end becomes 23:59.
                if (isDraggingBottom && initialTime != null) {
                    // Calculate the maximum end time
                    val maxEndTime = LocalTime.of(23, 59)
                    val maxDuration = Duration.between(initialTime, maxEndTime).toMinutes()

                    val stepsFromInitialTime =
                        to30MinutesUntil(initialTime!!, event.y, scalingFactor).toLong()
                            .coerceAtMost(maxDuration)

                    val newBottomTime = initialTime!!.plusMinutes(stepsFromInitialTime)

                    // If date == today, ensure bottom isn't in the past
                    if (selectedDate.toLocalDate() == LocalDate.now(userTimeZone)) {
                        if (newBottomTime.isBefore(now)) {
                            return false
                        }
                    }

                    // Also ensure bottom >= top
                    if (newBottomTime.isBefore(clickedTime!!)) {
                        // Unlike the top-edge ordering check, this one applies on any date; an end
                        // equal to or within 30 minutes of the start is then refused by
                        // checkOverlaps.
                        return false
                    }

                    val lastClickedTimeLoc = clickedTime!!
                    val lastClickedRoomIdLoc = clickedRoomId!!

                    // Check overlap and min duration
                    val hasOverlap = checkOverlaps(
                        lastClickedTimeLoc,
                        newBottomTime,
                        lastClickedRoomIdLoc
                    )
                    val duration =
                        Duration.between(lastClickedTimeLoc, newBottomTime).toMinutes()
                    if (!hasOverlap && duration >= 30) {
                        clickedEndTime = newBottomTime
                        invalidate()
                    }
                }

                val deltaX = Math.abs(event.x - initialTouchX)
                val deltaY = Math.abs(event.y - initialTouchY)
                // If not dragging the highlight and the finger moved far enough, let parent scroll
                if (!isDraggingTop && !isDraggingBottom && (deltaX > context.dipToPixelF(10f) || deltaY > context.dipToPixelF(
                        10f
                    ))
                ) {
                    // Outside a drag, once the finger has moved 10 dp either way the parent may
                    // intercept and scroll; within that distance the gesture can still end as a
                    // tap.
                    parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }

                return true
            }

            android.view.MotionEvent.ACTION_UP -> {
                // If the finger was not moved far, it's a "click"
                isDraggingTop = false
                isDraggingBottom = false

                val deltaX = Math.abs(event.x - initialTouchX)
                val deltaY = Math.abs(event.y - initialTouchY)

                // A tap is an UP within 10 dp of DOWN on both axes, tested even after a drag was
                // armed, so a press on an edge that barely moves also reaches handleClick.
                if (deltaX < context.dipToPixelF(10f) && deltaY < context.dipToPixelF(10f)) {
                    handleClick(event.x, event.y)
                }
                return true
            }

            // No click is processed on cancel; only the drag flags are cleared.
            android.view.MotionEvent.ACTION_CANCEL -> {
                isDraggingTop = false
                isDraggingBottom = false
                return true
            }
        }
        return true
    }

    /**
     * Writes the colour straight to accentPaint without a redraw.
     */
    fun setAccentColor(color: Int) {
        accentPaint.color = color
    }

    // Whether a drag position is near or below the bottom edge of the highlight
    private fun isDragdownOverlapBottomLine(y: Float?): Boolean {
        // True when y is within 5 dp of the end line stored at DOWN or anywhere below it; false
        // when y or that line is null.
        if (y == null) return false
        return clickedEndTimeY?.let { endY ->
            Math.abs(y - endY) < context.dipToPixelF(5f) || y > endY
        } ?: false
    }

    private fun isTouchNearArrow(
        centerX: Float,
        centerY: Float,
        touchX: Float,
        touchY: Float,
        triangleSize: Float
    ): Boolean {
        // Square hit box around the arrow tip, 1.5 times triangleSize each way: 12 dp in every
        // direction for the 8 dp passed from ACTION_DOWN, edges included.
        val halfSize = triangleSize * 1.5f
        return Math.abs(touchX - centerX) <= halfSize && Math.abs(touchY - centerY) <= halfSize
    }

    fun setRoomHeaderClickListener(listener: (roomId: Long, roomName: String) -> Unit) {
        roomHeaderClickListener = listener
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    fun setHighlightClickListener(listener: (startTime: LocalTime, endTime: LocalTime, roomId: Long) -> Unit) {
        highlightClickListener = listener
    }

    /**
     * Replaces the contents in place, keeping the same list object, then redraws and re-measures
     * because the width depends on the room count. The selection is kept and is drawn only if its
     * room id is still present.
     */
    fun setRooms(newRooms: List<Room2>) {
        rooms.clear()
        rooms.addAll(newRooms)
        invalidate()
        requestLayout()
    }

    /**
     * Redraws only: the size does not depend on the date, but the grey cells and today rules do.
     */
    fun setSelectedDate(date: LocalDateTime) {
        selectedDate = date
        invalidate()
    }

    /**
     * Snaps by minute to the nearest half hour: 10:14 gives 10:00, 10:15 gives 10:30, 10:45 gives
     * 11:00, and 23:50 wraps to 00:00 because plusHours wraps.
     */
    private fun roundToNearestHalfHour(time: LocalTime): LocalTime {
        val minutes = time.minute
        return when {
            minutes < 15 -> time.withMinute(0)
            minutes < 45 -> time.withMinute(30)
            else -> time.plusHours(1).withMinute(0)
        }
    }
    /**
     * Widens defaultTimeSpan to take in timeSpan and never narrows it; each copy goes through the
     * setter, so the view re-measures.
     */
    fun updateTimes(timeSpan: TimeSpan) {

        // The start moves back to its whole hour: 09:40 becomes 09:00.
        if (timeSpan.start.isBefore(defaultTimeSpan.start)) {
            defaultTimeSpan = defaultTimeSpan.copy(
                start = timeSpan.start.truncatedTo(ChronoUnit.HOURS))
        }
        if (timeSpan.endExclusive.isAfter(defaultTimeSpan.endExclusive)) {
            // Ends before 23:00 go to the next whole hour, and an end already on the hour still
            // gains one: 15:10 and 15:00 both become 16:00. Ends at 23:00 or later become
            // LocalTime.MAX.
            if (timeSpan.endExclusive.isBefore(LocalTime.of(23, 0))) {
                defaultTimeSpan = defaultTimeSpan.copy(
                    endExclusive = timeSpan.endExclusive.truncatedTo(ChronoUnit.HOURS).plusHours(1)
                )
            } else {
                defaultTimeSpan = defaultTimeSpan.copy(
                    endExclusive = LocalTime.MAX
                )
            }
        }
    }


    companion object {
        private const val DIVIDER_COLOR = 0xFFCCCCCC.toInt()
        private const val DIVIDER_WIDTH_PX = 2
        /**
         * A raw pixel count, not converted from dp like the other sizes, so columns have the same
         * pixel width at every screen density.
         */
        private const val COLUMN_WIDTH_PX = 225
    }
}
