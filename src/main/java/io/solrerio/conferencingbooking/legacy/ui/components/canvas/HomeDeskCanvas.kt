/*
 * Draws a floor-plan bitmap stretched to fill the view and marks one desk group on it with a
 * translucent blue rectangle. The group's digitisation coordinate gives the rectangle's position
 * as fractions of the view's width and height. The whole drawing is zoomed by `scale` around the
 * top-left corner. If the plan, the group or its digitisation is missing, it draws a centred
 * no-data message instead. Neither `setDrGroupDesk` nor the public `imgPlan` property requests a
 * redraw in the code shown, so callers must invalidate after changing them.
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
import app.fragments.PaintFactory
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.core.extensions.AppLogger
import java.util.Locale

class HomeDeskCanvas(context: Context, attrs: AttributeSet) : PaintFactory(context, attrs) {

    // Bitmap pour la carte (plan) qu'on affiche
    var imgPlan: Bitmap? = null
    var drGroup: DeskGroup? = null
    private var screenWidth: Int = 0
    private lateinit var bound: Rect
    private lateinit var paintDeskGroup: Paint
    private lateinit var paintTitleEmpty: Paint
    private lateinit var paintTitleDesk: Paint
    /**
     * Applied to both axes around the origin (0,0), so any value other than 1 zooms toward or away
     * from the top-left corner.
     */
    var scale: Float = 1f
    /**
     * Builds a new Rect from the current view size on each access, so the plan stretches to the
     * view and loses its aspect ratio when the two differ.
     */
    private val rectDst: Rect
        get() = Rect(0, 0, this@HomeDeskCanvas.width, this@HomeDeskCanvas.height)

    init {

        bound = Rect()

        paintDeskGroup = Paint()
        paintDeskGroup.style = Paint.Style.FILL
        // ARGB colour: blue with alpha 0x4D out of 0xFF (about 30% opaque), so the plan stays
        // visible under the rectangle.
        paintDeskGroup.color = Color.parseColor("#4D0000FF")


        paintTitleEmpty = Paint()
        paintTitleEmpty.isAntiAlias = true
        paintTitleEmpty.textSize = 48f
        paintTitleEmpty.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        // Paint pour dessiner les titres sous les desks
        paintTitleDesk = Paint()
        paintTitleDesk.isAntiAlias = true
        paintTitleDesk.textSize = 15f
        paintTitleDesk.color = Color.GRAY
        paintTitleDesk.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        // This is the display width, not the view width, so the empty message is centred on the
        // screen.
        screenWidth = resources.displayMetrics.widthPixels
    }

    fun setIsAdvanceBooking(advanceBooking: Int?) {

    }

    /**
     * Only the stored group affects drawing, and it is read again on each onDraw.
     */
    fun setDrGroupDesk(deskG: DeskGroup?) {
        drGroup = deskG
        if (deskG?.digitisation != null) {
            val coordi = parseCoordinates(deskG.digitisation.coordinate)
            if (coordi != null) {
                val coordX = coordi[0]
                val coordY = coordi[1]
            }
        }
    }

    /**
     * Splits on commas, parses the first two parts and rounds each to two decimals. For example,
     * "0.4567,0.1234" gives [0.46, 0.12]. Formatting with Locale.US keeps '.' as the decimal
     * separator, which parseDouble needs. A missing second part or a non-number is caught, and the
     * method returns null.
     */
    fun parseCoordinates(coordinate: String): DoubleArray? {
        val coords = coordinate.split(",".toRegex()).toTypedArray()
        try {
            val coordX = java.lang.Double.parseDouble(coords[0])
            val coordY = java.lang.Double.parseDouble(coords[1])
            // Arrondi à deux décimales
            return doubleArrayOf(
                java.lang.Double.parseDouble(String.format(Locale.US, "%.2f", coordX)),
                java.lang.Double.parseDouble(String.format(Locale.US, "%.2f", coordY))
            )
        } catch (e1: Exception) {
            // Exceptions without a message are not logged at all.
            if (e1.message != null)
                AppLogger.e(e1.message.orEmpty())
        }

        return null
    }

    public override fun onDraw(canvas: Canvas) {
        val imgPlan = imgPlan
        val posteGroup = drGroup
        if (imgPlan == null || posteGroup == null || posteGroup.digitisation == null) {
            val msg = resources.getString(R.string.no_data_caps)
            paintTitleEmpty.getTextBounds(msg, 0, msg.length, bound)
            val textLeft = (screenWidth - bound.width()) / 2

            canvas.drawText(msg, textLeft.toFloat(), 150f, paintTitleEmpty)
            return
        }

        // The save/restore pair keeps the scale from leaking into later drawing on this canvas.
        canvas.save()
        canvas.scale(scale, scale)

        val x = this.width
        val y = this.height

        val rectDst = this.rectDst
        canvas.drawBitmap(imgPlan, null, rectDst, null)

        val coordinates = parseCoordinates(posteGroup.digitisation.coordinate)

        if (coordinates != null && coordinates.size >= 2) {

            // Coordinates are fractions of the view size: 0.5 on an 800-pixel-wide view gives xMap
            // = 400.
            val xMap = (x * coordinates[0]).toFloat()
            val yMap = (y * coordinates[1]).toFloat()
            // Both sizes are derived from pointSize and then scaled by view width only. For
            // pointSize 10 on width 800: desksize = 4 → 32 px, and desksizeY = 22.73 / 3 = 7.58 →
            // 60.6 px.
            var desksize = (posteGroup.digitisation.pointSize / 2.5).toFloat()
            var desksizeY = (posteGroup.digitisation.pointSize / 0.44).toFloat()
            desksizeY = desksizeY / 3

            //// rect of Desk /////
            desksize = desksize / 100f * x.toFloat()
            desksizeY = desksizeY / 100f * x.toFloat()

            // The rectangle starts desksize/7 to the left of the point and hangs below it. For the
            // example above it spans x 395.4 to 427.4 and y from yMap to yMap + 60.6.
            val rect: RectF = RectF(xMap - desksize / 7, yMap, xMap - desksize / 7 + desksize, yMap + desksizeY)
            canvas.drawRect(rect, paintDeskGroup)
        }
        canvas.restore()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes whatever sizes the parent offers, whatever the measure mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
    }

}
