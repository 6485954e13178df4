/*
 * Draws a floor-plan bitmap at its own pixel size, scaled so that its width matches the screen
 * width, and marks one selected room with a filled circle and a name label. Setting imgPlan fixes
 * the scale. setSelectedRoom stores the room, resizes the view's layout to the scaled bitmap and
 * requests a redraw. onDraw places the marker from the room's fractional coordinate measured
 * against the bitmap, not the view, and writes the marker bounds back into the room. imgPlan
 * should be set before setSelectedRoom, because the layout size is taken from the bitmap present
 * at that call.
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
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.fragments.PaintFactory
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.Digitisation
import io.solrerio.domain.model.RoomInfo

class RoomCanvas(context: Context?, attributeSet: AttributeSet?) : PaintFactory(context, attributeSet) {

    private var pTitleEmpty: Paint? = null
    private var pTitleSpace: Paint? = null

    var imgPlan: Bitmap? = null
        set(value) {
            // A null assignment is ignored, keeping the old bitmap and scale. The scale fits the
            // bitmap width to the screen width, so a 2160-pixel-wide plan on a 1080-pixel screen
            // gives 0.5. The scale uses screenWidth at assignment time, so later changes to
            // screenWidth take effect only on the next assignment.
            if (value != null) {
                field = value
                val screenWidth = screenWidth.toFloat()
                val w = value.width.toFloat()
                scale = screenWidth / w
            }
        }

    private var scale = 1.0f

    var screenWidth = 0

    var screenHeight = 0

    var room: RoomInfo? = null

    var baseFocusSize = 0

    var baseFocusVerticalSize = 0

    private var pRoomSelected: Paint? = null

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
     * Splits on commas and takes the first two parts as x and y without rounding; a single part or
     * non-numeric text throws inside the try and yields null.
     */
    fun parseCoordinate(str: String): DoubleArray? {
        val arr = str.split(",".toRegex()).toTypedArray()
        try {
            return doubleArrayOf(
                arr[0].toDouble(),
                arr[1].toDouble()
            )
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return null
    }

    override fun onDraw(canvas: Canvas) {
        // Without a bitmap nothing is drawn, not even the marker.
        if (imgPlan == null) {
            return
        }
        canvas.save()
        canvas.scale(scale, scale) //set scale image

        // Positions and sizes are worked out in the bitmap's own pixels, and the canvas scale then
        // maps them to screen pixels, so the rect stored on the room is in bitmap pixels.
        val cWidth = imgPlan!!.width
        val cHeight = imgPlan!!.height

        canvas.drawBitmap(imgPlan!!, 0f, 0f, null) //drawing image

        //Draw selected space
        val believable = room
        if (believable != null) {
            val digitisation: Digitisation? = believable.digitisation
            if (digitisation != null) {
                val cGroupXY = parseCoordinate(digitisation.coordinate)
                if (cGroupXY != null && cGroupXY.size >= 2) {
                    // On a 2000 by 1000 plan, the coordinate 0.25,0.5 puts the centre at 500,500,
                    // and pointSize 30 gives a diameter of 30/1000 of the width, which is 60
                    // pixels.
                    val x = (cWidth * cGroupXY[0]).toFloat()
                    val y = (cHeight * cGroupXY[1]).toFloat()
                    val selectedSize = (digitisation.pointSize.toFloat() / 10 / 100f * cWidth.toFloat())
                    val halfSelectedSize = selectedSize / 2
                    val left: Float = x - halfSelectedSize
                    val top: Float = y - halfSelectedSize
                    val right: Float = left + selectedSize
                    val bottom: Float = top + selectedSize
                    room?.rect = RectF(left, top, right, bottom)
                    canvas.drawCircle(left + halfSelectedSize, top + halfSelectedSize, halfSelectedSize, pRoomSelected!!)

                    //Draw selected space's name
                    val textBounds = Rect()
                    val name: String = room?.name ?: ""

                    // Define the textSize for the text
                    val textSize: Float = digitisation.fontSize.toFloat() / 20 / 100f * cWidth.toFloat()
                    // fontSize 40 on a 2000-pixel-wide plan gives 40/2000 × 2000 = 40. The size is
                    // set before getTextBounds so that the measured bounds match the drawn text.
                    pTitleSpace!!.textSize = textSize
                    pTitleSpace!!.getTextBounds(name, 0, name.length, textBounds)

                    // Only TOP, BOTTOM, LEFT and RIGHT, in any letter case, draw a label; LEFT and
                    // RIGHT leave a 5-pixel gap from the circle's box.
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
     * Without digitisation the room is not stored, but the view is still invalidated. With a
     * bitmap present, the layout size becomes the scaled bitmap size, so 2160 by 1440 at scale 0.5
     * gives 1080 by 720, and these params replace any set earlier.
     */
    fun setSelectedRoom(space: RoomInfo) {
        val digitisation = space.digitisation
        if (digitisation != null) {
            room = space
            val xy = parseCoordinate(digitisation.coordinate)
            val pWidth: Int
            val pHeight: Int
            if (xy != null) {
                val groupX = xy[0]
                val groupY = xy[1]
            }
            if (imgPlan != null) {
                pWidth = (imgPlan!!.width * scale).toInt()
                pHeight = (imgPlan!!.height * scale).toInt()
                layoutParams = FrameLayout.LayoutParams(pWidth, pHeight)
            }
        }
        invalidate()
    }
}
