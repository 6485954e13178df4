/*
 * Draws a floor-plan bitmap with a marker for each desk on top of it, colours each marker by
 * visibility, selection, availability and reservation, and turns taps into desk selection reported
 * through GroupDeskListener. The setters store state and invalidate. setDeskGroup and
 * setSingleDesk also parse a focus coordinate and resize the view through updateLayout. onDraw
 * paints the bitmap with a margin of a quarter of the focus sizes, then calls drawDesk for each
 * desk. drawDesk stores each desk's rect, and onTouchEvent later uses those rects for hit testing,
 * so taps only find desks after at least one draw with imgPlan set.
 */
package io.solrerio.conferencingbooking.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.fragments.PaintFactory
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import java.util.Locale

class DeskCanvas : PaintFactory {

    /**
     * When non-null, every desk in this list is drawn and hit-tested; when null, only selectedDesk
     * is drawn and taps select nothing.
     */
    private var desks: List<Desk>? = null
    /**
     * Drawn blue only when its id matches the desk being drawn and it is also available for the
     * active time mode. setDeskGroup clears it.
     */
    private var selectedDesk: Desk? = null
    private var imgPlan: Bitmap? = null
    private var groupDeskListener: GroupDeskListener? = null

    /**
     * Acts as padding: the bitmap is drawn at baseFocusSize/4 and the view is baseFocusSize/2
     * wider. With 200 and a 1000 px plan, the view is 1100 wide with 50 px on each side.
     */
    private var baseFocusSize = 0
    private var baseFocusVerticalSize = 0
    /**
     * Fractions of the bitmap size, set only by setDeskGroup or setSingleDesk from a parseable
     * coordinate; notifyFocusMoved needs them set first.
     */
    private var coordX: Double? = null
    private var coordY: Double? = null

    private var paintAvailable = Paint().apply {
        this.style = Paint.Style.FILL
        this.color = ContextCompat.getColor(context, R.color.desk_green)
    }

    private var paintOccupied = Paint().apply {
        this.style = Paint.Style.FILL
        this.color = ContextCompat.getColor(context, R.color.pink)
    }

    private var paintDisabled = Paint().apply {
        this.style = Paint.Style.FILL
        this.color = Color.GRAY
    }

    private var paintSelected = Paint().apply {
        this.style = Paint.Style.FILL
        this.color = Color.BLUE
    }

    private var paintTitleEmpty = Paint().apply {
        this.isAntiAlias = true
        this.textSize = 48F
        this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    private var paintTitleDesk = Paint().apply {
        this.isAntiAlias = true
        this.textSize = 15F
        this.color = Color.GRAY
        this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    /**
     * Scratch rects reused by every draw to hold measured text bounds.
     */
    private var boundRect = Rect()
    private var fontRect = Rect()
    /**
     * Read once at construction, so the no-data text is centred on the display width, not the view
     * width.
     */
    private var screenWidth = resources.displayMetrics.widthPixels
    /**
     * Shared by drawDeskShape and drawAvatar; each resets it before building a shape.
     */
    private var path = Path()
    /**
     * When true, taps still select and redraw a desk but onDeskSelected is not called.
     */
    private var toDesk = false

    /**
     * Chooses the preferred-time availability and reservation fields over the current-time ones in
     * drawDesk and drawName.
     */
    private var usingPreferredTime = false

    fun setUsingPreferredTime(value: Boolean) {
        usingPreferredTime = value
        invalidate()
    }

    fun setIsToDesk(toDesk: Boolean) {
        this.toDesk = toDesk
        invalidate()
    }

    fun setImgPlan(imgPlan: Bitmap?) {
        this.imgPlan = imgPlan
        invalidate()
    }

    fun setSelectedDesk(selectedDesk: Desk?) {
        this.selectedDesk = selectedDesk
        invalidate()
    }

    /**
     * Does not invalidate; the new margin shows up at the next updateLayout, measure or draw.
     */
    fun setBaseFocusSize(baseFocusSize: Int) {
        this.baseFocusSize = baseFocusSize
    }

    fun setBaseFocusVerticalSize(baseFocusVerticalSize: Int) {
        this.baseFocusVerticalSize = baseFocusVerticalSize
    }

    fun setGroupDeskListener(listener: GroupDeskListener) {
        groupDeskListener = listener
        invalidate()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    interface GroupDeskListener {

        fun onFocusMoved(x: Float, y: Float)

        fun onNoData()

        fun onDeskSelected(desk: Desk)

        fun onBlankTouched()
    }

    /**
     * Skips the desk when there is no plan or its coordinate is missing or unparseable, before
     * anything is drawn or desk.rect is set.
     */
    private fun drawDesk(desk: Desk, canvas: Canvas) {
        val paintGreenDark = ContextCompat.getColor(context, R.color.dark_green)
        val paintPinkDark = ContextCompat.getColor(context, R.color.dark_pink)

        if (imgPlan == null) return

        //[pxCenter,pyCenter]
        val coordinateArray = parseCoordinate(desk.digitisation?.coordinate ?: return) ?: return
        // Coordinates are fractions of the plan, shifted by the same margin the bitmap is drawn
        // at. For x 0.25 on a 1000 px plan with baseFocusSize 200, the centre is at 250 + 50 =
        // 300.
        val pxCenter = (imgPlan!!.width * coordinateArray[0]).toFloat() + (baseFocusSize / 4)
        val pyCenter = (imgPlan!!.height * coordinateArray[1]).toFloat() + (baseFocusVerticalSize / 4)

        // pointSize is in thousandths of the plan width. 30 on a 1000 px plan gives a 30 px
        // marker, spanning 285 to 315 around a centre of 300.
        val size =
            ((desk.digitisation?.pointSize!!.toFloat() / 10) / 100) * imgPlan!!.width
        val radius = size / 2
        val x1 = pxCenter - radius
        val y1 = pyCenter - radius
        val x2 = x1 + size
        val y2 = y1 + size
        // Must be set before drawing, because the SQUARE shape, avatars, drawName and touch
        // hit-testing all read desk.rect.
        desk.rect = RectF(x1, y1, x2, y2)
        // Dark pink is the default label colour for occupied desks; the other branches override
        // it.
        paintTitleDesk.color = paintPinkDark

        // Checks run in this order: hidden, selected and available, available, avatar, name, then
        // plain occupied. A selected desk that is not available falls through to the occupied
        // branches.
        if (usingPreferredTime) {
            if (!desk.visible) {
                paintTitleDesk.color = Color.GRAY
                drawDeskShape(desk, canvas, paintDisabled, x1, y1, size)
            } else if (selectedDesk?.id == desk.id && selectedDesk?.isPreferredTimeAvailable == true) {
                paintTitleDesk.color = Color.BLUE
                drawDeskShape(desk, canvas, paintSelected, x1, y1, size)
            } else if (desk.isPreferredTimeAvailable) {
                paintTitleDesk.color = paintGreenDark
                drawDeskShape(desk, canvas, paintAvailable, x1, y1, size)
            } else if (desk.preferredTimeReservation?.showAvatar() == true) {
                val scaledBitmap = desk.preferredTimeReservation?.scaledBitmap
                if (scaledBitmap != null) {
                    drawAvatar(desk, canvas, scaledBitmap, x1, y1, size)
                } else {
                    drawName(desk, canvas, paintOccupied, x1, y1, size)
                }
            } else if (desk.preferredTimeReservation?.showName() == true) {
                drawName(desk, canvas, paintOccupied, x1, y1, size)
            } else {
                drawDeskShape(desk, canvas, paintOccupied, x1, y1, size)
            }
        } else {
            if (!desk.visible) {
                paintTitleDesk.color = Color.GRAY
                drawDeskShape(desk, canvas, paintDisabled, x1, y1, size)
            } else if (selectedDesk?.id == desk.id && selectedDesk?.isCurrentTimeAvailable == true) {
                paintTitleDesk.color = Color.BLUE
                drawDeskShape(desk, canvas, paintSelected, x1, y1, size)
            } else if (desk.isCurrentTimeAvailable) {
                paintTitleDesk.color = paintGreenDark
                drawDeskShape(desk, canvas, paintAvailable, x1, y1, size)
            } else if (desk.currentReservation?.showAvatar() == true) {
                val scaledBitmap = desk.currentReservation?.scaledBitmap
                if (scaledBitmap != null) {
                    drawAvatar(desk, canvas, scaledBitmap, x1, y1, size)
                } else {
                    drawName(desk, canvas, paintOccupied, x1, y1, size)
                }
            } else if (desk.currentReservation?.showName() == true) {
                drawName(desk, canvas, paintOccupied, x1, y1, size)
            } else {
                drawDeskShape(desk, canvas, paintOccupied, x1, y1, size)
            }
        }

        // fontSize is in 1/2000ths of the plan width. 30 on a 1000 px plan gives 15 px text, and a
        // missing fontSize gives 0.
        val textSize = ((desk.digitisation?.fontSize?.toFloat() ?: 0f) / 20) / 100 * imgPlan?.width!!
        paintTitleDesk.textSize = textSize
        paintTitleDesk.getTextBounds(desk.name, 0, desk.name.length, fontRect)
        //                Position
        when (desk.digitisation?.labelPos?.uppercase(Locale.ROOT)) {
            "TOP" -> {
                canvas.drawText(desk.name, x1, y1 - paintTitleDesk.descent(), paintTitleDesk)
            }
            "RIGHT" -> {
                canvas.drawText(
                    desk.name,
                    x2 + 5,
                    y1 + radius + fontRect.height(),
                    paintTitleDesk
                )
            }
            "LEFT" -> {
                canvas.drawText(
                    desk.name,
                    x1 - fontRect.width() - 5,
                    y1 + radius + fontRect.height(),
                    paintTitleDesk
                )
            }
            "BOTTOM" -> {
                canvas.drawText(desk.name, x1, y2 + fontRect.height(), paintTitleDesk)
            }
        }
    }

    /**
     * Sets the passed paint to pink before drawing the shape. Because paintOccupied is passed in,
     * that shared paint keeps this colour.
     */
    private fun drawName(
        desk: Desk,
        canvas: Canvas,
        paint: Paint,
        x1: Float,
        y1: Float,
        size: Float
    ) {
        paint.color = ContextCompat.getColor(context, R.color.pink)
        drawDeskShape(desk, canvas, paint, x1, y1, size)

        // Shows at most the first three characters of the reservation creator's name.
        val shortName = if (usingPreferredTime) {
            desk.preferredTimeReservation?.creator?.name?.take(3)
        } else {
            desk.currentReservation?.creator?.name?.take(3)
        }

        // Copies paintTitleDesk so the centring and size changes here do not leak into desk
        // labels.
        val paintName = Paint(paintTitleDesk)
        paintName.color = Color.GRAY
        paintName.textAlign = Paint.Align.CENTER
        paintName.textSize = size / 3

        val centerX = desk.rect!!.centerX()
        val centerY = desk.rect!!.centerY()

        // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
        // vertically on the marker. A missing name draws an empty string.
        canvas.drawText(
            shortName ?: "",
            centerX,
            centerY - (paintName.descent() + paintName.ascent()) / 2,
            paintName
        )
    }

    /**
     * A null or unrecognised digitisationPoint draws nothing. The diamond joins the midpoints of
     * the top, left, bottom and right edges of the square.
     */
    private fun drawDeskShape(
        desk: Desk, canvas: Canvas, paint: Paint, x1: Float, y1: Float, size: Float
    ) {
        val radius = size / 2
        when (desk.digitisation!!.digitisationPoint?.uppercase(Locale.ROOT)) {
            "CIRCLE" -> {
                canvas.drawCircle(x1 + radius, y1 + radius, radius, paint)
            }
            "SQUARE" -> {
                canvas.drawRect(desk.rect!!, paint)
            }
            "DIAMOND" -> {
                path.reset()
                path.moveTo(x1 + radius, y1)
                path.lineTo(x1, y1 + radius)
                path.lineTo(x1 + radius, y1 + size)
                path.lineTo(x1 + size, y1 + radius)
                path.close()
                canvas.drawPath(path, paint)
            }
        }
    }

    /**
     * Clips to the desk's shape and stretches the bitmap into desk.rect; save and restore keep the
     * clip from affecting later desks.
     */
    private fun drawAvatar(
        desk: Desk, canvas: Canvas, bitmap: Bitmap, x1: Float, y1: Float, size: Float
    ) {
        canvas.save()

        path.reset()
        // For an unrecognised shape the path stays empty, so the clip hides the avatar entirely.
        when (desk.digitisation!!.digitisationPoint?.uppercase(Locale.ROOT)) {
            "SQUARE" -> {
                path.addRect(desk.rect!!, Path.Direction.CCW)
            }
            "CIRCLE" -> {
                val radius = size / 2
                path.addCircle(x1 + radius, y1 + radius, radius, Path.Direction.CCW);
            }
            "DIAMOND" -> {
                val radius = size / 2
                path.moveTo(x1 + radius, y1);
                path.lineTo(x1, y1 + radius);
                path.lineTo(x1 + radius, y1 + size);
                path.lineTo(x1 + size, y1 + radius);
                path.close();
            }
        }

        canvas.clipPath(path)
        canvas.drawBitmap(
            bitmap,
            null,
            RectF(desk.rect!!.left, desk.rect!!.top, desk.rect!!.right, desk.rect!!.bottom),
            null
        )
        canvas.restore()
    }

    /**
     * Parses "x,y" into two doubles, so "0.25,0.4" gives [0.25, 0.4]. Extra parts are ignored, and
     * a missing or non-numeric part returns null.
     */
    private fun parseCoordinate(coordinate: String): DoubleArray? {
        try {
            val latLngSplit = coordinate.split(",")
            val lat = latLngSplit[0].toDouble()
            val lng = latLngSplit[1].toDouble()
            return doubleArrayOf(lat, lng)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Reports the focus point in plan pixels minus a quarter of the focus size. coordX 0.25 on a
     * 1000 px plan with baseFocusSize 200 gives 200.
     */
    fun notifyFocusMoved() {
        if (groupDeskListener != null && imgPlan != null) {
            val bitmap = imgPlan
            val bitmapW = bitmap!!.width.toDouble()
            val bitmapH = bitmap.height.toDouble()
            val pxFocus = (coordX!! * bitmapW).toInt() - baseFocusSize / 4
            val pyFocus = (coordY!! * bitmapH).toInt() - baseFocusVerticalSize / 4
            groupDeskListener?.onFocusMoved(pxFocus.toFloat(), pyFocus.toFloat())
        }
    }

    /**
     * Clears the selection. If the group has no parseable coordinate, the previous focus
     * coordinate is kept.
     */
    fun setDeskGroup(group: DeskGroup?, toBeDesk: List<Desk>?) {
        desks = toBeDesk
        selectedDesk = null
        val coordinate = group?.digitisation?.coordinate
        if (coordinate != null) {
            val coordinateArray = parseCoordinate(coordinate)
            if (coordinateArray != null) {
                coordX = coordinateArray[0]
                coordY = coordinateArray[1]
            }
        }
        updateLayout()
    }

    /**
     * Leaves desks untouched; onDraw prefers the desks list, so this desk is drawn alone only when
     * desks is null.
     */
    fun setSingleDesk(desk: Desk) {
        selectedDesk = desk
        val coordinate = desk.digitisation?.coordinate
        if (coordinate != null) {
            val coordinateArray = parseCoordinate(coordinate)
            if (coordinateArray != null) {
                coordX = coordinateArray[0]
                coordY = coordinateArray[1]
            }
        }
        updateLayout()
    }

    /**
     * Sizes the view to match onMeasure: the plan plus half the focus sizes.
     */
    private fun updateLayout() {
        if (imgPlan != null) {
            layoutParams = FrameLayout.LayoutParams(
                imgPlan!!.width + baseFocusSize / 2,
                imgPlan!!.height + baseFocusVerticalSize / 2
            )
        }
        invalidate()
        requestLayout()
    }

    /**
     * Swaps in the desk with a matching id by building a new list; does nothing when desks is
     * null.
     */
    fun updateDesk(toBeUpdatedDesk: Desk) {
        desks =
            desks?.map { if (it.id == toBeUpdatedDesk.id) toBeUpdatedDesk else it }
        invalidate()
    }

    /**
     * Without a plan, draws the no-data text at y=150 and calls onNoData on every draw. Any
     * exception while drawing is caught and also reported as onNoData.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            val bitmap = imgPlan
            if (bitmap == null) {
                val text = resources.getString(R.string.no_data_caps)
                paintTitleEmpty.getTextBounds(text, 0, text.length, boundRect)
                val posX = ((screenWidth.minus(boundRect.width())) / 2).toFloat()
                canvas.drawText(
                    text,
                    posX,
                    150F,
                    paintTitleEmpty
                )
                groupDeskListener?.onNoData()
                return
            }
            canvas.save()
            canvas.drawBitmap(
                bitmap,
                (baseFocusSize / 4).toFloat(),
                (baseFocusVerticalSize / 4).toFloat(),
                null
            )
            if (desks != null) {
                desks!!.forEach {
                    drawDesk(it, canvas)
                }
            } else if (selectedDesk != null) {
                drawDesk(selectedDesk!!, canvas)
            }
            canvas.restore()
        } catch (e: Exception) {
            groupDeskListener?.onNoData()
        }
    }


    /**
     * With a plan, the size is fixed at the plan plus half the focus sizes, whatever the parent
     * allows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (imgPlan != null) {
            setMeasuredDimension(
                imgPlan!!.width + baseFocusSize / 2,
                imgPlan!!.height + baseFocusVerticalSize / 2
            )
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Returning true consumes the gesture, so the UP events that do the hit-testing are delivered.
     * Every press calls onBlankTouched, even one that lands on a desk.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                event.getX(0)
                event.getY(0)
                groupDeskListener?.onBlankTouched()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val xPos = event.getX(0)
                val yPos = event.getY(0)

                val scaleFactor = 1F
                val posx = (xPos / scaleFactor).toInt()
                val posy = (yPos / scaleFactor).toInt()
                // Hit-tests the first pointer against the rects from the last draw; with
                // overlapping desks, the first one in the list wins.
                val selectedDesk = desks?.find { it.rect?.contains(posx.toFloat(), posy.toFloat()) == true }
                if (selectedDesk != null) {
                    this.selectedDesk = selectedDesk
                    invalidate()
                    // A hidden desk can still become selected and be redrawn, but the listener
                    // hears only about visible desks, and only when toDesk is false.
                    if (!toDesk && this.selectedDesk?.visible == true) {
                        groupDeskListener?.onDeskSelected(selectedDesk)
                    }
                }
            }
            else -> {}
        }

        return true
    }
}
