/*
 * Draws a floor-plan bitmap stretched over the whole view and marks one selected room on it with a
 * filled circle and a name label. setSelectedSpace stores the room and its parsed coordinates.
 * onDraw then parses the room's coordinate string again, turns the fractions into view pixels,
 * draws the marker and label, and writes the marker bounds back onto the room. Circle and text
 * sizes are fractions of the view width, and the whole drawing is multiplied by scale.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.core.extensions.AppLogger
import java.util.Locale
import app.fragments.PaintFactory

class MiniSpaceCanvas(context: Context?, attrs: AttributeSet?) : PaintFactory(context, attrs) {

    var pRoomSelected: Paint? = null
    var pTitleSpace: Paint? = null
    var pTitleEmpty: Paint? = null
    /**
     * Uniform canvas scale applied in onDraw; nothing in this class changes it from 1.
     */
    var scale = 1.0f
    /**
     * Holds the last coordinate fractions parsed by setSelectedSpace; keeps older values when a
     * new coordinate fails to parse.
     */
    var groupX: Double? = null
    var groupY: Double? = null
    var baseFocusSize = 0
    var space: Room? = null
    var imgPlan: Bitmap? = null
    var screenWidth = 0
    var screenHeight = 0

    /**
     * Builds a fresh rect of the current view size on each read, so the plan is stretched to the
     * view rather than drawn at its own size.
     */
    private val rectDst: Rect
        get() = Rect(0, 0, width, height)

    // Parses an "x,y" pair rounded to two decimals; null when malformed.
    fun parseCoordinates(coord: String): DoubleArray? {
        val parts = coord.split(",".toRegex()).toTypedArray()
        return try {
            var x = parts[0].toDouble()
            var y = parts[1].toDouble()
            x = String.format(Locale.ROOT, "%.2f", x).toDouble()
            y = String.format(Locale.ROOT, "%.2f", y).toDouble()
            doubleArrayOf(x, y)
        } catch (e: Exception) {
            AppLogger.e(e.message, e)
            null
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing goes ahead when either the bitmap or the room is present; with only a room, the
        // marker is drawn with no plan beneath it.
        if (imgPlan == null && space == null) return
        canvas.save()
        canvas.scale(scale, scale)
        // Coordinates are fractions of the view size: "0.5,0.25" on an 800 by 600 view centers the
        // marker at 400, 150 before scaling.
        val planWidth = width
        val planHeight = height
        val rectDest = this.rectDst
        imgPlan?.let { canvas.drawBitmap(it, null, rectDest, null) }
        val room = space
        if (room != null) {
            val digitisation = room.digitisation
            if (digitisation != null) {
                val xy = parseCoordinates(digitisation.coordinate)
                if (xy != null && xy.size >= 2) {
                    val x = (planWidth * xy[0]).toFloat()
                    val y = (planHeight * xy[1]).toFloat()
                    // Point size is a percentage (in tenths) of the plan width
                    val pointSize = digitisation.pointSize.toFloat() / 10
                    // For example, pointSize 50 gives 5 percent, which on an 800 px wide view is a
                    // 40 px circle with radius 20.
                    val focusSize = pointSize / 100.0f * planWidth.toFloat()
                    val radius = focusSize / 2
                    val left = x - radius
                    val top = y - radius
                    // These bounds are in view coordinates before the canvas scale is applied.
                    space?.rect = RectF(left, top, left + focusSize, top + focusSize)
                    canvas.drawCircle(
                        left + radius, top + radius, radius, pRoomSelected!!
                    )
                    val rect = Rect()
                    val title = space?.name ?: ""
                    // Text size is fontSize / 20 as a percent of the width: fontSize 40 on 800 px
                    // gives 2 percent, which is 16 px.
                    val a = (digitisation.fontSize
                        .toFloat() / 20 / 100.0f * planWidth.toFloat())
                    pTitleSpace!!.textSize = a
                    pTitleSpace!!.getTextBounds(title, 0, title.length, rect)
                    // Only these four names, in any letter case, place a label; any other value
                    // draws the circle alone.
                    if ("TOP".equals(digitisation.labelPos, ignoreCase = true)) {
                        // Lifting the baseline by the descent keeps descenders above the circle's
                        // top.
                        val nY = top - pTitleSpace!!.descent()
                        canvas.drawText(title, left, nY, pTitleSpace!!)
                    } else if ("BOTTOM".equals(digitisation.labelPos, ignoreCase = true)) {
                        val nY = top + focusSize + rect.height().toFloat()
                        canvas.drawText(title, left, nY, pTitleSpace!!)
                    } else if ("LEFT".equals(digitisation.labelPos, ignoreCase = true)) {
                        // The label ends 5 px left of the circle; like RIGHT labels, its baseline
                        // sits one text height below the circle's center.
                        val nX = left - rect.width().toFloat() - 5
                        val nY = radius + rect.height().toFloat() + top
                        canvas.drawText(title, nX, nY, pTitleSpace!!)
                    } else if ("RIGHT".equals(digitisation.labelPos, ignoreCase = true)) {
                        val nY = radius + rect.height().toFloat() + top
                        canvas.drawText(title, left + focusSize + 5, nY, pTitleSpace!!)
                    }
                }
            }
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the size from each spec whatever its mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
    }

    /**
     * Rooms without digitisation are ignored and the previous room stays; this method requests no
     * redraw.
     */
    fun setSelectedSpace(space: Room) {
        val digitisation = space.digitisation
        if (digitisation != null) {
            this.space = space
            val xy = parseCoordinates(digitisation.coordinate)
            if (xy != null) {
                groupX = xy[0]
                groupY = xy[1]
            }
        }
    }

    /**
     * Marker and label share the room locator color, with a fixed fallback when no context is
     * given.
     */
    init {
        pRoomSelected = Paint()
        pRoomSelected!!.setStyle(Paint.Style.FILL)
        pRoomSelected!!.setColor(
            context?.resources?.let { ResourcesCompat.getColor(it, R.color.color_room_locator, null) }
                ?: Color.parseColor("#E71D32")
        )
        pTitleEmpty = Paint()
        pTitleEmpty!!.setAntiAlias(true)
        pTitleEmpty!!.setTextSize(48f)
        pTitleEmpty!!.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))

        pTitleSpace = Paint()
        pTitleSpace!!.setAntiAlias(true)
        pTitleSpace!!.setTextSize(15f)
        pTitleSpace!!.setColor(
            context?.resources?.let { ResourcesCompat.getColor(it, R.color.color_room_locator, null) }
                ?: Color.parseColor("#E71D32")
        )
        pTitleSpace!!.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))

        val displaymetrics = getResources().getDisplayMetrics()
        screenWidth = displaymetrics.widthPixels
        screenHeight = displaymetrics.heightPixels
    }
}
