/*
 * Draws one reservation as a rounded, coloured block with white text lines chosen by EventConfig.
 * onDraw fills the block with the event's colour. It then writes the lines from lines() one under
 * another, each cut with an ellipsis to fit the width, until the next baseline would fall below
 * the view.
 */
package io.solrerio.core.customview.calendarorganization.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import app.calendar.items.ReservationItem
import calendaritem.EventConfig
import io.solrerio.core.customview.calendarorganization.util.dipToPixelF
import io.solrerio.core.customview.calendarorganization.util.toSimpleString

/** One reservation drawn as a block in its room's column of the [WeekView]. */
@SuppressLint("ViewConstructor")
class EventView(
    context: Context,
    val event: ReservationItem.Single,
    private val config: EventConfig
) : View(context) {

    /**
     * Reused on every draw instead of allocating a new rectangle in onDraw.
     */
    private val rect = RectF()
    private val paintBackground = Paint().apply { isAntiAlias = true }
    private val paintText = TextPaint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textSize = context.dipToPixelF(12f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = context.dipToPixelF(4f)
        val margin = context.dipToPixelF(2f)
        // Inset 2 dp on each side, so neighbouring blocks leave a gap between them.
        rect.set(margin, margin, width - margin, height - margin)
        paintBackground.color = event.backgroundColor
        // A booking still waiting for approval is drawn faded
        paintBackground.alpha = if (event.waitingForApproval) 128 else 255
        canvas.drawRoundRect(rect, radius, radius, paintBackground)

        val padding = context.dipToPixelF(4f)
        val lineHeight = paintText.descent() - paintText.ascent()
        // ascent is negative, so the first baseline sits one ascent below the top padding, which
        // puts the top of the text at the padding.
        var y = padding - paintText.ascent()
        for (line in lines()) {
            // Stops once a baseline passes the bottom; a line whose baseline is still inside may
            // be clipped at its lower edge.
            if (y > height) break
            val text = TextUtils.ellipsize(line, paintText, width - 2 * padding, TextUtils.TruncateAt.END)
            canvas.drawText(text.toString(), padding, y, paintText)
            y += lineHeight
        }
    }

    private fun lines(): List<String> = buildList {
        if (config.showTypeName) event.upperText?.let { add(it) }
        add(if (config.useShortNames) event.shortTitle else event.title)
        if (config.showSubtitle) event.subTitle?.let { add(it) }
        val span = event.timeSpan
        // With both flags the line is a range such as 09:00 - 10:30; with one flag only that
        // single time is shown; with neither, no time line is added.
        when {
            config.showTimeStart && config.showTimeEnd ->
                add("${span.start.toSimpleString()} - ${span.endExclusive.toSimpleString()}")
            config.showTimeStart -> add(span.start.toSimpleString())
            config.showTimeEnd -> add(span.endExclusive.toSimpleString())
        }
        if (config.showDuration) add("${event.duration.toMinutes()} min")
    }
}
