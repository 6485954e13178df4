/*
 * Draws a floor-plan bitmap stretched to fill the view and overlays one translucent rectangle for
 * a desk group, or a centred "no data" title when the plan, group or digitisation is missing.
 * setDrGroupDesk stores the group; onDraw later reads its digitisation coordinate string through
 * parseCoordinates, which yields two fractions of the view size, and derives the rectangle from
 * pointSize. The scale field is applied to the whole plan drawing, and the view takes whatever
 * size its parent offers.
 */
package io.solrerio.conferencingbooking.customview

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
import app.fragments.PaintFactory
import io.solrerio.conferencingbooking.R
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.DeskGroup
import java.util.Locale

class DeskZoneCanvas(context: Context, attrs: AttributeSet?) : PaintFactory(context, attrs) {

    /**
     * Applied with canvas.scale about the top-left corner, only in the plan branch of onDraw; the
     * no-data text is never scaled.
     */
    var scale = 1f

    lateinit var pDeskGroup: Paint
    lateinit var pTitleEmpty: Paint
    lateinit var pTitleDesk: Paint

    private var screenWidth: Int = 0

    /**
     * Reused by onDraw as the output buffer for getTextBounds.
     */
    var bound = Rect()

    var imgPlan: Bitmap? = null
    var drGroup: DeskGroup? = null
    private val rectDst: Rect
        get() = Rect(0, 0, width, height)

    init {
        pDeskGroup = Paint()
        pDeskGroup.style = Paint.Style.FILL
        pDeskGroup.color = Color.parseColor("#4D0000FF")

        pTitleEmpty = Paint()
        pTitleEmpty.isAntiAlias = true
        pTitleEmpty.textSize = 48f
        pTitleEmpty.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        pTitleDesk = Paint()
        pTitleDesk.isAntiAlias = true
        pTitleDesk.textSize = 15f
        pTitleDesk.color = Color.GRAY
        pTitleDesk.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        // Display width, not view width, is what the no-data title is centred against.
        screenWidth = resources.displayMetrics.widthPixels
    }

    fun setIsAdvanceBooking(value: Int?) {
    }

    fun setDrGroupDesk(drGroup: DeskGroup?) {
        this.drGroup = drGroup

        if (drGroup != null) {
            drGroup.digitisation?.let {
                parseCoordinates(it.coordinate)
            }
        }
    }

    /**
     * Splits on commas and rounds the first two parts to two decimals, e.g. "0.456,0.123" gives
     * [0.46, 0.12]; extra parts are ignored. Fewer than two parts or non-numeric text throw inside
     * the try, so the message is logged and null is returned.
     */
    fun parseCoordinates(coordinates: String): DoubleArray? {
        var ret: DoubleArray? = null
        val str = coordinates.split(Regex(",")).toTypedArray()
        try {
            val x: Double = str[0].toDouble()
            val y: Double = str[1].toDouble()

            // Locale.US keeps '.' as the decimal separator so the rounded text parses back
            var xInt: Double = String.format(Locale.US, "%.2f", x).toDouble()
            val yInt: Double = String.format(Locale.US, "%.2f", y).toDouble()

            ret = doubleArrayOf(xInt, yInt)

        } catch (e: Exception) {
            e.message?.let { AppLogger.e(it) }
        }

        return ret
    }

    override fun onDraw(canvas: Canvas) {
        if (imgPlan == null || drGroup == null || drGroup?.digitisation == null) {
            val fakePlanName = resources.getString(R.string.no_data_caps)
            pTitleEmpty.getTextBounds(fakePlanName,0, fakePlanName.length, bound)
            // Left edge that centres the text horizontally; the baseline is fixed at y=150.
            val textWidth = (screenWidth - bound.width()) / 2
            canvas.drawText(fakePlanName, textWidth.toFloat(),150f,pTitleEmpty)
        } else {
            canvas.save()
            canvas.scale(scale, scale)

            // Unscaled view size: canvas.scale does not change width or height, so positions are
            // computed in view units and the scale then applies to them.
            val cWidth = this.width
            val cHeight = this.height

            canvas.drawBitmap(imgPlan!!, null, rectDst, null)

            val coordinates: DoubleArray? = parseCoordinates(drGroup!!.digitisation!!.coordinate)
            if (coordinates == null || coordinates.size < 2) {
                // Restores before returning so every save is balanced.
                canvas.restore()
                return
            }

            // Coordinates are fractions of the view, e.g. (0.5, 0.25) on a 1000x800 view gives the
            // point (500, 200).
            val xValue: Float = (cWidth * coordinates[0]).toFloat()
            val yValue: Float = (cHeight * coordinates[1]).toFloat()

            var width: Float = (drGroup!!.digitisation!!.pointSize / 2.5).toFloat()
            // With pointSize 10, width is 4 and height is about 7.58; both are treated as
            // percentages below.
            var height: Float = (drGroup!!.digitisation!!.pointSize / 0.44).toFloat() / 3

            // Zone size is a percentage of the view width; the zone starts a seventh of its width left of the point
            val zoneWidth = width / 100f * cWidth
            val x1 = xValue - zoneWidth / 7
            val y1 = yValue
            val x2 = zoneWidth + x1
            // Height is also scaled by view width; for the example above with cWidth 1000,
            // zoneWidth is 40, x runs from about 494.3 to 534.3 and y from 200 to about 275.8.
            val y2 = height / 100f * cWidth + y1

            val drDesk: RectF = RectF(x1, y1, x2, y2)

            canvas.drawRect(drDesk, pDeskGroup)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the spec sizes as given, whatever their mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
    }
}
