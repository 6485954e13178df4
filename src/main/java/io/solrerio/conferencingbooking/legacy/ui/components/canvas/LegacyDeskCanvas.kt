/*
 * Draws a floor-plan bitmap at its native size inside a margin, with desks drawn over it as
 * coloured squares, circles or diamonds plus name labels. Each desk is green when available, red
 * otherwise and blue when selected. The advance-booking flag chooses which availability field is
 * read. Each drawn desk gets its on-screen rect stored, and onTouchEvent hit-tests those rects on
 * release to change the selection and notify the listener. setGroupData or setSingleDesk store the
 * data and a focus coordinate. notifyFocusMoved turns that coordinate into bitmap pixels for the
 * listener, and updateLayoutParams sizes the view to the bitmap plus half of each focus size.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.canvas

import android.annotation.SuppressLint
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
import app.fragments.PaintFactory
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.core.extensions.AppLogger

class LegacyDeskCanvas(context: Context, attrs: AttributeSet) : PaintFactory(context, attrs) {
    /**
     * onFocusPositioned comes only from notifyFocusMoved. onTouchOutside fires on every press.
     * onRedrawRequested fires when there is no plan or drawing throws. onDeskSelected fires when a
     * release lands on a desk while isToDesk is false.
     */
    interface GroupDeskListener {
        fun onFocusPositioned(targetX: Int, targetY: Int)
        fun onTouchOutside()
        fun onRedrawRequested()
        fun onDeskSelected(desk: Desk)
    }

    private lateinit var paintDeskAvail: Paint
    private lateinit var paintDeskOccup: Paint
    private lateinit var paintDeskSelected: Paint

    /**
     * The setter only invalidates. The view's size follows the new bitmap after updateLayoutParams
     * or another layout pass.
     */
    var imgPlan: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    private var deskList: List<Desk>? = null
    private var groupDeskListener: GroupDeskListener? = null
    /**
     * Fractions taken from the group's or desk's coordinate. They keep their previous values when
     * the coordinate is empty or fails to parse.
     */
    private var coordX: Double? = null
    private var coordY: Double? = null

    private var selectedDesk: Desk? = null
    private val boundRect = Rect()
    /**
     * The bitmap is drawn offset by a quarter of this value and the view is widened by half of it.
     * For 200 that gives a 50-pixel margin on each side.
     */
    var baseFocusSize: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var baseFocusVerticalSize: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    private lateinit var paintTitleEmpty: Paint
    private lateinit var paintTitleDesk: Paint

    private var screenWidth: Int = 0
    /**
     * When true, a tap still changes the selection and redraws, but onDeskSelected is not called.
     */
    private var isToDesk = false
        set(value) {
            field = value
            invalidate()
        }

    // Inites pour le dessin des desks
    private val fontRect = Rect()
    /**
     * Non-zero makes drawDesk read preferredTimeAvailability. Zero makes it read
     * currentAvailability.
     */
    private var advanceBooking: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    init {

        paintDeskAvail = Paint()
        paintDeskAvail.style = Paint.Style.FILL
        paintDeskAvail.color = Color.GREEN

        paintDeskOccup = Paint()
        paintDeskOccup.style = Paint.Style.FILL
        paintDeskOccup.color = Color.RED

        paintDeskSelected = Paint()
        paintDeskSelected.style = Paint.Style.FILL
        paintDeskSelected.color = Color.BLUE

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

        screenWidth = resources.displayMetrics.widthPixels
    }

    /**
     * Desks without digitisation, or drawn before a plan exists, are skipped and keep any
     * previously stored rect.
     */
    fun drawDesk(poste: Desk, cv: Canvas) {
        if (poste.digitisation == null) {
            return
        }
        val imgPlan = imgPlan

        if (imgPlan == null)
            return

        val x = imgPlan.width
        val y = imgPlan.height

        val coordinates = parseCoordinates(poste.digitisation.coordinate)
        if (coordinates != null && coordinates.size >= 2) {
            // Positions are fractions of the bitmap, shifted by the drawing offset. For 0.5 on a
            // 1000-pixel bitmap with baseFocusSize 200: 500 + 50 = 550. The division by 4 is
            // integer division.
            val xFocus = ((x * coordinates[0]).toFloat() + baseFocusSize / 4)
            val yFocus = ((y * coordinates[1]).toFloat()) + baseFocusVerticalSize / 4
            // Size is pointSize/10 percent of the bitmap width. pointSize 20 on width 1000 gives
            // 20 px, so the square spans 540 to 560 around xFocus 550.
            var desksize = poste.digitisation.pointSize.toFloat() / 10
            desksize = desksize / 100f * x.toFloat()
            val desksizeX = desksize / 2
            val desksizeY = desksizeX
            val rect = RectF(
                xFocus - desksizeX,
                yFocus - desksizeX,
                xFocus - desksizeX + desksize,
                yFocus + desksizeY
            )
            // Stored in view coordinates, because the canvas is unscaled and the offset is already
            // added. onTouchEvent hit-tests against this rect.
            poste.rect = rect
            // Red is the default. paintTitleDesk is shared and recoloured for every desk, so each
            // label matches its shape's colour.
            var paint = paintDeskOccup
            paintTitleDesk.color = Color.RED

            // Selection outranks availability in both branches, and the match is by id, not by
            // instance.
            if (advanceBooking != 0) {
                if (selectedDesk != null && selectedDesk!!.id == poste.id) {
                    paint = paintDeskSelected
                    paintTitleDesk.color = Color.BLUE
                } else if (poste.preferredTimeAvailability.equals("AVAILABLE", ignoreCase = true)) {
                    paint = paintDeskAvail
                    paintTitleDesk.color = Color.GREEN
                }
            } else {
                if (selectedDesk != null && selectedDesk!!.id == poste.id) {
                    paint = paintDeskSelected
                    paintTitleDesk.color = Color.BLUE
                } else if (poste.currentAvailability.equals("AVAILABLE", ignoreCase = true)) {
                    paint = paintDeskAvail
                    paintTitleDesk.color = Color.GREEN
                }
            }
            when {
                // An unrecognised point type draws no shape, but the label below is still drawn.
                poste.digitisation.digitisationPoint.equals("SQUARE", ignoreCase = true) -> {

                    cv.drawRect(poste.rect!!, paint)
                }

                // The centre works out to (xFocus, yFocus) with radius desksize/2, matching the
                // square's bounds.
                poste.digitisation.digitisationPoint.equals("CIRCLE", ignoreCase = true) -> cv.drawCircle(
                    xFocus - desksizeX + desksize / 2,
                    yFocus - desksizeX + desksize / 2,
                    desksize / 2,
                    paint
                )

                // The vertices run top-middle, left-middle, bottom-middle, right-middle and back
                // to the top. reset clears the previous desk's outline from the shared path.
                poste.digitisation.digitisationPoint.equals("DIAMOND", ignoreCase = true) -> {
                    path.reset()
                    path.moveTo(xFocus - desksizeX + desksize / 2, yFocus - desksizeX)
                    path.lineTo(xFocus - desksizeX, yFocus + desksizeY - desksize / 2)
                    path.lineTo(xFocus - desksizeX + desksize / 2, yFocus - desksizeX + desksize)
                    path.lineTo(xFocus - desksizeX + desksize, yFocus + desksizeY - desksize / 2)
                    path.lineTo(xFocus - desksizeX + desksize / 2, yFocus - desksizeX)
                    path.close()
                    cv.drawPath(path, paint)
                }
            }

            // draw name with digitisation parameters
            var textSize = poste.digitisation.fontSize.toFloat() / 20
            // The font size is fontSize/20 percent of the bitmap width: fontSize 30 on width 1000
            // gives 15 px.
            textSize = textSize / 100f * x.toFloat()
            paintTitleDesk.textSize = textSize

            // These bounds give the text height and width used by the BOTTOM, LEFT and RIGHT
            // placements.
            paintTitleDesk.getTextBounds(poste.name, 0, poste.name.length, fontRect)

            // TOP lifts the baseline by the descent so descenders stay clear of the shape. An
            // unrecognised labelPos draws no label.
            if (poste.digitisation.labelPos.equals("TOP", ignoreCase = true))
                cv.drawText(
                    poste.name,
                    xFocus - desksizeX,
                    yFocus - desksizeX - paintTitleDesk.descent(),
                    paintTitleDesk
                )

            else if (poste.digitisation.labelPos.equals("BOTTOM", ignoreCase = true))

                cv.drawText(
                    poste.name,
                    xFocus - desksizeX,
                    yFocus + desksizeY + fontRect.height(),
                    paintTitleDesk
                )

            else if (poste.digitisation.labelPos.equals("LEFT", ignoreCase = true))
                // LEFT right-aligns the text 5 px before the shape's left edge. RIGHT starts it 5
                // px after the right edge.
                cv.drawText(
                    poste.name,
                    xFocus - desksizeX - fontRect.width() - 5,
                    yFocus - desksizeX + desksize / 2 + fontRect.height(),
                    paintTitleDesk
                )
            else if (poste.digitisation.labelPos.equals("RIGHT", ignoreCase = true))
                cv.drawText(
                    poste.name, xFocus + desksizeX + 5,
                    yFocus - desksizeX + desksize / 2 + fontRect.height(),
                    paintTitleDesk
                )
        }
    }

    /**
     * Reads the first two comma-separated numbers without rounding, so "0.25,0.75" gives [0.25,
     * 0.75]. A parse failure prints the stack trace and returns null.
     */
    fun parseCoordinates(coordinate: String): DoubleArray? {
        val coords = coordinate.split(",".toRegex()).toTypedArray()
        try {
            return doubleArrayOf(coords[0].toDouble(), coords[1].toDouble())
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return null
    }

    /**
     * A single path is reused by every diamond drawn.
     */
    private val path = Path()

    /**
     * Requires coordX and coordY to be set by setGroupData or setSingleDesk first, since they are
     * dereferenced with !!. For 0.5 on a 1000-pixel bitmap with baseFocusSize 200, the result is
     * 500 - 50 = 450.
     */
    fun notifyFocusMoved() {
        if (groupDeskListener == null || imgPlan == null) return

        val imgPlan = imgPlan
        if (imgPlan != null) {
            val x: Int = (imgPlan.width * coordX!!).toInt() - baseFocusSize / 4
            val y: Int = (imgPlan.height * coordY!!).toInt() - baseFocusVerticalSize / 4
            if (groupDeskListener != null) {
                groupDeskListener?.onFocusPositioned(x, y)
            }
        }
    }

    /**
     * Called to add the group for availability. It doesn't redraw immediately
     */
    fun setGroupData(deskg: DeskGroup, selected: Desk?, desks: List<Desk>) {

        // Replaces the desk list and the selection outright. An empty digitisation coordinate
        // leaves the previous focus untouched.
        this.deskList = desks
        this.selectedDesk = selected

        if (deskg.digitisation != null) {
            if (deskg.digitisation.coordinate.isNotEmpty()) {
                val coordi = parseCoordinates(deskg.digitisation.coordinate)
                if (coordi != null) {
                    coordX = coordi[0]
                    coordY = coordi[1]
                }
            }
        }

        // Does nothing unless imgPlan has already been set.
        updateLayoutParams()
    }

    /**
     * Called to add the single desk for availability. It doesn't redraw immediately
     */
    fun setSingleDesk(poste: Desk) {
        // deskList is not cleared, so a previously set list still takes precedence in onDraw over
        // this single desk.
        selectedDesk = poste

        if (poste.digitisation != null) {
            if (poste.digitisation.coordinate.isNotEmpty()) {
                val coordi = parseCoordinates(poste.digitisation.coordinate)
                if (coordi != null) {
                    coordX = coordi[0]
                    coordY = coordi[1]
                }
            }
        }

        updateLayoutParams()
    }

    /**
     * Replaces any existing layout params with new FrameLayout ones, sized to the bitmap plus half
     * of each focus size.
     */
    fun updateLayoutParams() {
        val imgPlan = imgPlan
        if (imgPlan != null) {
            val lp = FrameLayout.LayoutParams(
                imgPlan.width + baseFocusSize / 2,
                imgPlan.height + baseFocusVerticalSize / 2
            )
            this.layoutParams = lp
        }
    }

    public override fun onDraw(cv: Canvas) {
        try {
            val imgPlan = imgPlan
            if (imgPlan == null) {
                val msg = resources.getString(R.string.no_data_caps)
                paintTitleEmpty.getTextBounds(msg, 0, msg.length, boundRect)
                val textLeft = (screenWidth - boundRect.width()) / 2
                cv.drawText(msg, textLeft.toFloat(), 150f, paintTitleEmpty)
                // Asks the listener to retry once a plan may be available.
                if (groupDeskListener != null) {
                    groupDeskListener!!.onRedrawRequested()
                }
                return
            }
            cv.save()
            // A scale of 1 leaves coordinates unchanged, so the stored desk rects match touch
            // coordinates.
            cv.scale(1f, 1f)
            cv.drawBitmap(
                imgPlan,
                (baseFocusSize / 4).toFloat(),
                (baseFocusVerticalSize / 4).toFloat(),
                null
            )
            // A non-null list draws only desks whose visible is true. An empty list draws nothing,
            // and the selected-desk fallback is used only when the list is null.
            deskList?.let {
                for (d in it) {
                    if (d.visible == true)
                        drawDesk(d, cv)
                }
            } ?: selectedDesk?.let {
                drawDesk(it, cv)
            }

            cv.restore()
        } catch (e: Exception) {
            AppLogger.e(e.message, e)
            if (groupDeskListener != null) {
                groupDeskListener!!.onRedrawRequested()
            }
        }
    }

    /**
     * With a plan, the view is measured as the bitmap plus half of each focus size, matching
     * updateLayoutParams.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        imgPlan?.let {
            setMeasuredDimension(it.width + baseFocusSize / 2, it.height + baseFocusVerticalSize / 2)
        } ?: setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.actionMasked) {
            // Any press notifies onTouchOutside, wherever it lands.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val x = event.getX(0)
                val y = event.getY(0)

                if (groupDeskListener != null) synchronized(this) {
                    groupDeskListener!!.onTouchOutside()
                }
            }

            // Uses the first pointer's position. The first desk in list order whose stored rect
            // contains it wins. Desks never drawn have no rect and are skipped. The selection
            // changes only when a listener is set, and only list mode is hit-tested.
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                val x = event.getX(0)
                val y = event.getY(0)
                // Dividing by 1 changes nothing. toInt truncates, so the hit test uses whole-pixel
                // positions.
                val tmpX = (x / 1).toInt()
                val tmpY = (y / 1).toInt()
                var selected: Desk? = null
                // pour desk map
                if (deskList != null && deskList!!.isNotEmpty()) {

                    for (desk in deskList!!) {
                        if (desk.rect?.contains(tmpX.toFloat(), tmpY.toFloat()) == true) {
                            selected = desk
                            break
                        }
                    }

                    if (selected != null && groupDeskListener != null) {
                        selectedDesk = selected
                        invalidate()

                        if (!isToDesk) {
                            selectedDesk?.let { groupDeskListener?.onDeskSelected(it) }
                        }
                    }
                }


            }
        }

        // Always consumes the event, so later events of the same gesture keep arriving here.
        return true
    }

    fun setGroupDeskListener(listener: GroupDeskListener) {
        groupDeskListener = listener
        invalidate()
    }

    fun setSelectedDesk(desk: Desk?) {
        selectedDesk = desk
        invalidate()
    }

    /**
     * Assigning through the backing property's setter also triggers a redraw.
     */
    fun setIsToDesk(isToDesk: Boolean) {
        this.isToDesk = isToDesk
    }

    /**
     * The property setter invalidates, so the colours switch availability fields on the next draw.
     */
    fun setIsAdvanceBooking(advanceBooking: Int) {
        this.advanceBooking = advanceBooking
    }

}
