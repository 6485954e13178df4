/*
 * Draws a floor-plan bitmap at its own pixel size, scaled so its width matches the screen, and
 * marks one selected room with a filled circle and a name label. Assigning imgPlan sets scale.
 * setSelectedSpace stores the room and, if a plan is already set, resizes the view's layout params
 * to the scaled plan, so the plan must be assigned first for that resize to happen. onDraw parses
 * the room's coordinates again as fractions of the bitmap size, draws in bitmap pixels, and writes
 * the marker bounds back onto the room.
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
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import app.fragments.PaintFactory

class SpaceCanvas(context: Context?, attrs: AttributeSet?) : PaintFactory(context, attrs) {
    var pRoomSelected: Paint? = null
    var pTitleSpace: Paint? = null
    var pTitleEmpty: Paint? = null
    var groupX: Double? = null
    var groupY: Double? = null
    var baseFocusVerticalSize = 0
    var baseFocusSize = 0
    var space: Room? = null
    var imgPlan: Bitmap? = null
        set(value) {
            // A null bitmap is ignored; a new one rescales the plan to the screen width
            if (value != null) {
                field = value
                // For example, a 1080 px screen and a 2160 px wide bitmap give 0.5; screenWidth is
                // already filled in by init.
                scale = screenWidth / value.width.toFloat()
            }
        }
    /**
     * Can also be set directly, but any later imgPlan assignment overwrites it.
     */
    var scale = 1.0f
    var screenWidth = 0
    var screenHeight = 0

    // Parses an "x,y" pair; null when malformed.
    fun parseCoordinates(coord: String): DoubleArray? {
        val parts = coord.split(",".toRegex()).toTypedArray()
        return try {
            // Values are used unrounded; a missing second part throws and is caught below.
            val x = parts[0].toDouble()
            val y = parts[1].toDouble()
            doubleArrayOf(x, y)
        } catch (e: Exception) {
            // The failure is printed and becomes null, so onDraw skips the marker.
            e.printStackTrace()
            null
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn, not even the marker, until a plan bitmap is set.
        if (imgPlan == null) return
        canvas.save()
        canvas.scale(scale, scale)
        // Marker math uses bitmap pixels: "0.5,0.25" on a 2000 by 1200 plan centers at 1000, 300,
        // and the scale then maps it to the screen.
        val planWidth = imgPlan!!.width
        val planHeight = imgPlan!!.height
        // The bitmap is drawn at its natural size; only the canvas scale fits it to the screen.
        canvas.drawBitmap(imgPlan!!, 0f, 0f, null)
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
                    // For example, pointSize 20 gives 2 percent of a 2000 px plan: a 40 px circle
                    // with radius 20.
                    val focusSize = pointSize / 100.0f * planWidth.toFloat()
                    val radius = focusSize / 2
                    val left = x - radius
                    val top = y - radius
                    // These bounds are in bitmap pixels, before scale is applied.
                    space?.rect = RectF(left, top, left + focusSize, top + focusSize)
                    canvas.drawCircle(
                        left + radius, top + radius, radius, pRoomSelected!!
                    )
                    val rect = Rect()
                    val title = space?.name ?: ""
                    // fontSize 60 on a 2000 px plan gives 60 / 20 = 3 percent, which is 60 px text
                    // before scaling.
                    val a = (digitisation.fontSize
                        .toFloat() / 20 / 100.0f * planWidth.toFloat())
                    pTitleSpace!!.textSize = a
                    pTitleSpace!!.getTextBounds(title, 0, title.length, rect)
                    // Only TOP, BOTTOM, LEFT or RIGHT, in any letter case, place a label; other
                    // values draw the circle alone.
                    if ("TOP".equals(digitisation.labelPos, ignoreCase = true)) {
                        val nY = top - pTitleSpace!!.descent()
                        canvas.drawText(title, left, nY, pTitleSpace!!)
                    } else if ("BOTTOM".equals(digitisation.labelPos, ignoreCase = true)) {
                        // The baseline sits one text height below the circle's bottom edge, so the
                        // text hangs just under it.
                        val nY = top + focusSize + rect.height().toFloat()
                        canvas.drawText(title, left, nY, pTitleSpace!!)
                    } else if ("LEFT".equals(digitisation.labelPos, ignoreCase = true)) {
                        // This leaves a 5 px gap between the label's right end and the circle;
                        // LEFT and RIGHT labels share a baseline one text height below the center.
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

    fun setSelectedSpace(space: Room) {
        // Without digitisation the call does nothing and keeps the previous room.
        val digitisation = space.digitisation
        if (digitisation != null) {
            this.space = space
            val xy = parseCoordinates(digitisation.coordinate)
            if (xy != null) {
                groupX = xy[0]
                groupY = xy[1]
            }
            // Sizes the view to the scaled plan: 2160 by 1440 at scale 0.5 becomes 1080 by 720;
            // with no plan set yet, the view keeps its size.
            if (imgPlan != null) {
                val imageWidthAfterResize = (imgPlan!!.width * scale).toInt()
                val imageHeightAfterResize = (imgPlan!!.height * scale).toInt()
                val gl = FrameLayout.LayoutParams(imageWidthAfterResize, imageHeightAfterResize)
                layoutParams = gl
            }
        }
    }

    init {
        pRoomSelected = Paint()
        pRoomSelected!!.setStyle(Paint.Style.FILL)
        // Marker and label share the room locator color, with a fixed fallback when no context is
        // given.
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

        // The screen size is read here so the imgPlan setter can derive scale from screenWidth.
        val displaymetrics = getResources().getDisplayMetrics()
        screenWidth = displaymetrics.widthPixels
        screenHeight = displaymetrics.heightPixels
    }
}
