/*
 * Draws a floor-plan bitmap stretched to the view's size and marks one selected room on it with a
 * filled circle and an optional name label. setSelectedSpace stores the room, and onDraw reads the
 * room's digitisation again on every pass. onDraw turns the room's fractional coordinate into view
 * pixels and writes the circle's bounds back into the room's rect. The whole drawing is multiplied
 * by the public scale field, which callers set directly.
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
import androidx.core.content.res.ResourcesCompat
import app.fragments.PaintFactory
import io.solrerio.conferencingbooking.R
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.RoomInfo
import java.util.Locale

class MiniRoomCanvas(context: Context?, attributeSet: AttributeSet?) : PaintFactory(context, attributeSet) {
    var imgPlan: Bitmap? = null
    /**
     * Applied to the whole canvas before drawing, so the bitmap, circle and label grow together,
     * while the rect written back to the room stays in unscaled view coordinates.
     */
    var scale = 1.0f
    var space: RoomInfo? = null
    var groupX: Double? = null
    var groupY: Double? = null
    var baseFocusSize = 0
    var pRoomSelected: Paint? = null
    var screenWidth = 0
    var screenHeight = 0
    var pTitleEmpty: Paint? = null
    var pTitleSpace: Paint? = null

    init {
        pRoomSelected = Paint().apply {
            style = Paint.Style.FILL
            color = context?.resources?.let { ResourcesCompat.getColor(it, R.color.color_room_locator, null) }
                ?: Color.parseColor("#E71D32")
        }
        pTitleEmpty = Paint().apply {
            isAntiAlias = true
            textSize = 48f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        pTitleSpace = Paint().apply {
            isAntiAlias = true
            textSize = 15f
            color = context?.resources?.let { ResourcesCompat.getColor(it, R.color.color_room_locator, null) }
                ?: Color.parseColor("#E71D32")
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    /**
     * Built fresh on each read from the current view size, so the bitmap is stretched to whatever
     * size the layout gave the view, ignoring its own aspect ratio.
     */
    private val rectDst: Rect
        get() = Rect(0, 0, width, height)

    /**
     * Expects text of the form x,y, and parts after the second are ignored. Each value is rounded
     * to two decimals, so "0.456,0.123" gives 0.46 and 0.12. A single part or non-numeric text
     * throws inside the try, is logged, and yields null.
     */
    fun parseCoordinate(str: String): DoubleArray? {
        val arr = str.split(",".toRegex()).toTypedArray()
        try {
            val x = arr[0].toDouble()
            val y = arr[1].toDouble()
            // Rounded with a fixed locale so the text can be parsed back
            val dX: String = String.format(Locale.US, "%.2f", x)
            val dY: String = String.format(Locale.US, "%.2f", y)
            return doubleArrayOf(dX.toDouble(), dY.toDouble())
        } catch (t: Exception) {
            AppLogger.e(t.message, t)
        }
        return null
    }

    override fun onDraw(canvas: Canvas) {
        if (imgPlan == null && space == null) {
            return
        }
        canvas.save()
        canvas.scale(scale, scale) //set scale image

        val cWidth = width
        val cHeight = height

        imgPlan?.let { canvas.drawBitmap(it, null, rectDst, null) } //drawing image

        //Draw selected space
        val selectedSpace = space
        if (selectedSpace != null) {
            val digitisation = selectedSpace.digitisation
            if (digitisation != null) {
                // The coordinate is a fraction of the view size, so on a 1000 by 800 view the pair
                // 0.46,0.12 puts the centre at 460,96.
                val cGroupXY = parseCoordinate(digitisation.coordinate)
                if (cGroupXY != null && cGroupXY.size >= 2) {
                    val x = (cWidth * cGroupXY[0]).toFloat()
                    val y = (cHeight * cGroupXY[1]).toFloat()
                    // pointSize is read in tenths of a percent of the view width: pointSize 50 on
                    // a 1000-pixel view gives a 50-pixel diameter, so left and top sit 25 pixels
                    // from the centre.
                    val selectedSize = (digitisation.pointSize.toFloat() / 10 / 100f * cWidth.toFloat())
                    val halfSelectedSize = selectedSize / 2
                    val left: Float = x - halfSelectedSize
                    val top: Float = y - halfSelectedSize
                    val right: Float = left + selectedSize
                    val bottom: Float = top + selectedSize
                    space?.rect = RectF(left, top, right, bottom)
                    canvas.drawCircle(left + halfSelectedSize, top + halfSelectedSize, halfSelectedSize, pRoomSelected!!)

                    //Draw selected space's name
                    val textBounds = Rect()
                    val name: String = space?.name ?: ""

                    // Define the textSize for the text
                    pTitleSpace!!.textSize = (digitisation.fontSize.toFloat() / 20 / 100f * cWidth.toFloat())
                    // The text size set above is fontSize/2000 of the view width, so fontSize 40
                    // at 1000 pixels gives 20. It must be set before measuring so that the bounds
                    // match the drawn text.
                    pTitleSpace!!.getTextBounds(name, 0, name.length, textBounds)

                    // labelPos is compared case-insensitively, and any other value draws no label.
                    // TOP puts the baseline one descent above the circle's box so that descenders
                    // clear it, and BOTTOM places the text below the box. LEFT and RIGHT keep a
                    // 5-pixel gap and drop the baseline one text height below the circle's middle.
                    when {
                        digitisation.labelPos.equals("TOP", ignoreCase = true) -> {
                            canvas.drawText(name, left, (top - pTitleSpace!!.descent()), pTitleSpace!!)
                        }
                        digitisation.labelPos.equals("BOTTOM", ignoreCase = true) -> {
                            canvas.drawText(name, left, (top + selectedSize + textBounds.height()), pTitleSpace!!)
                        }
                        digitisation.labelPos.equals("LEFT", ignoreCase = true) -> {
                            canvas.drawText(name, (left - textBounds.width() - 5), (halfSelectedSize + textBounds.height() + top), pTitleSpace!!)
                        }
                        digitisation.labelPos.equals("RIGHT", ignoreCase = true) -> {
                            canvas.drawText(name, (left + selectedSize + 5), (halfSelectedSize + textBounds.height() + top), pTitleSpace!!)
                        }
                    }
                }
            }
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
    }

    /**
     * A room without digitisation is ignored, and the previously selected room stays. No
     * invalidate is issued here, so the new room appears only on the next redraw.
     */
    fun setSelectedSpace(space: RoomInfo) {
        val digitisation = space.digitisation
        if (digitisation != null) {
            this.space = space
            val xy = parseCoordinate(digitisation.coordinate)
            if (xy != null) {
                groupX = xy[0]
                groupY = xy[1]
            }
        }
    }

}
