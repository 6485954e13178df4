/*
 * Shows a full-screen dimmed overlay that picks out one anchor view and places a card with a
 * title, a description, previous and next buttons and a row of step dots beside it, with a
 * triangle pointing from the card toward the anchor. The init block resolves colours, sizes, texts
 * and flags from defaults, lets nonzero builder values override them, then inflates the card and
 * wires its buttons to tooltipListener. Each show call fills the texts and dots for one step and
 * captures a bitmap and position for the anchor. After the next global layout it calls
 * positionTooltip, which chooses a side, lays out the card and builds arrowPath. onDraw then
 * punches or repaints the anchor area and paints the arrow, and detaching recycles the snapshot
 * and drops the clear paint.
 */
package tooltip

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.resources.DimenResources
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding.TooltipBuilder
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding.TooltipContentPosition

/**
 * Tooltip Layout with Spotlight
 */
class TooltipView(activity: FragmentActivity, builder: TooltipBuilder?) : FrameLayout(activity) {
    // Content Attributes
    private var layoutRes: Int = 0
    /**
     * Button labels. init fills them from string resources, then lets the builder replace them;
     * show picks among them for each step.
     */
    private var prevText: String = ""
    private var nextText: String = ""
    private var finishText: String = ""
    private var skipText: String = ""

    // Style Attributes
    private var highlightTarget: Boolean = false
    /**
     * Only used in show, where it decides, together with the step not being the first, whether the
     * indicator row is built; it has no effect on arrowPath.
     */
    private var showArrow: Boolean = false
    /**
     * When true, the whole overlay becomes clickable and focusable, and a tap on it calls onClose
     * on the listener.
     */
    private var cancelable: Boolean = false

    /**
     * Receives onPrevious, onNext and onClose from the buttons and the overlay; while it is null
     * those taps do nothing.
     */
    @JvmField
    var tooltipListener: TooltipListener? = null
    /**
     * Decides in init whether the bottom row with the previous and next buttons is shown and
     * wired; false hides the row, so neither button can reach the listener.
     */
    private var dismissOnClick: Boolean = true
    /**
     * The inflated card. It is a child of this view, and every positioning replaces its layout
     * params.
     */
    private lateinit var viewGroup: ViewGroup
    private lateinit var textViewTitle: TextView
    private lateinit var textViewDesc: TextView
    private lateinit var prevButton: Button
    private lateinit var nextButton: Button
    private lateinit var bottomContainer: ViewGroup
    /**
     * Row of step dots that show either rebuilds or reselects.
     */
    private lateinit var viewGroupIndicator: ViewGroup

    // Painting Objects
    private lateinit var arrowPaint: Paint
    /**
     * Nullable so that onDetachedFromWindow can drop it and onAttachedToWindow can recreate it. It
     * carries the CLEAR transfer mode only when outsideTouchable is true.
     */
    private var clearPaint: Paint? = null
    /**
     * Chooses how onDraw marks the anchor: true erases a rounded rectangle over highlightRect, and
     * false draws the snapshot bitmap on top of the dim background.
     */
    private var outsideTouchable: Boolean = true
    /**
     * Triangle in this view's coordinates, built by positionTooltip. It is null when arrowSize is
     * 0 or when the card is centred by resetLayout.
     */
    private var arrowPath: Path? = null
    /**
     * Set when the anchor's horizontal middle lies within spacing plus half an arrow of the left
     * edge; it steers the fallback arrow placement.
     */
    private var arrowNearLeft: Boolean = false
    /**
     * Side of the anchor the card is placed on. show sets it from its argument, and UNDEFINED lets
     * positionTooltip choose from the anchor's location.
     */
    private var contentPosition: TooltipContentPosition = TooltipContentPosition.UNDEFINED
    /**
     * Bitmap of the anchor captured in show. Its width and height also give the right and bottom
     * edges of the highlight area.
     */
    var snapshot: Bitmap? = null
    private var highlightRect: RectF? = null
    /**
     * Top-left corner of the snapshot in this view's coordinates, taken either from the crop
     * offsets or from the anchor's window location.
     */
    private var snapshotX: Float = 0.toFloat()
    private var snapshotY: Float = 0.toFloat()

    private var titleColor: Int = 0
    private var descColor: Int = 0
    private var prevColor: Int = 0
    private var nextColor: Int = 0
    private var lastColor: Int = 0

    private var titleSize: Float = 0.toFloat()
    private var descSize: Float = 0.toFloat()

    /**
     * Step flags that show sets from stepTarget and totalStep; they pick the button labels and the
     * colours.
     */
    private var isFirst = false
    private var isLast = false
    /**
     * Holds circleOffset from the most recent first step; later steps compare it with animDuration
     * to shift the start of the dot range by one.
     */
    private var lastStep: Int = 0

    private var viewBackground: Int = 0
    private var cardColor: Int = 0
    /**
     * Gap in pixels between the anchor and the card, and between the card and the view edges; the
     * arrow fills this gap.
     */
    private var spacing: Int = 0
    private var cornerRadius: Int = 0
    /**
     * How far the arrow tip stays from the anchor edge, while the arrow base sits on the card
     * edge, spacing away.
     */
    private var arrowInset: Int = 0
    /**
     * Base width of the arrow triangle in pixels; 0 switches arrows off in positionTooltip.
     */
    private var arrowSize: Int = 0
    private var indicatorRes: Int = 0

    init {
        // In the layout editor preview all setup is skipped, so the lateinit views stay
        // unassigned.
        if (!isInEditMode) {
            // Starts hidden; only show makes the overlay visible.
            visibility = View.GONE

            // Default
            layoutRes = R.layout.dialog_tooltip
            titleColor = ContextCompat.getColor(context, R.color.black)
            descColor = ContextCompat.getColor(context, R.color.black)
            prevColor = ContextCompat.getColor(context, R.color.black)
            nextColor = ContextCompat.getColor(context, R.color.black)
            lastColor = ContextCompat.getColor(context, R.color.black)
            titleSize = resources.getDimension(DimenResources.tooltip_title_size)
            descSize = resources.getDimension(DimenResources.tooltip_description_size)
            viewBackground = ContextCompat.getColor(context, R.color.shadow)
            spacing = resources.getDimension(DimenResources.tooltip_spacing_normal).toInt()
            // Example: a spacing of 24 px gives an inset of 8 and an arrow size of 36.
            arrowInset = spacing / 3
            arrowSize = (spacing.toDouble() * 1.5).toInt()
            cardColor = Color.BLACK
            indicatorRes = R.drawable.selector_tooltip_indicator
            // Default corner radius for the card; cornerRadius is assigned from it after the
            // builder overrides.
            var minWH = resources.getDimension(DimenResources.tooltip_radius).toInt()

            prevText = context.getString(R.string.prev)
            nextText = context.getString(R.string.next)
            finishText = context.getString(R.string.finish)
            skipText = context.getString(R.string.skip)

            // Each builder field below is read as a resource ID: a nonzero value replaces the
            // default, and zero keeps the default. The builder field names are used as they stand.
            if (builder != null) {
                outsideTouchable = builder.isOutsideTouchable
                // The layout and indicator resources are used directly as IDs, with no lookup.
                layoutRes = if (builder.anchorX == 0) layoutRes else builder.anchorX

                minWH = if (builder.arrowHeight != 0) resources.getDimension(builder.arrowHeight).toInt() else minWH
                descColor = if (builder.borderColor != 0) ContextCompat.getColor(context, builder.borderColor) else descColor
                titleColor = if (builder.textColor != 0) ContextCompat.getColor(context, builder.textColor) else titleColor
                prevColor = if (builder.maxWidth != 0) ContextCompat.getColor(context, builder.maxWidth) else prevColor
                nextColor = if (builder.paddingStart != 0) ContextCompat.getColor(context, builder.paddingStart) else nextColor
                lastColor = if (builder.stepIndex != 0) ContextCompat.getColor(context, builder.stepIndex) else lastColor
                titleSize = if (builder.backgroundColor != 0) resources.getDimension(builder.backgroundColor) else titleSize
                descSize = if (builder.arrowColor != 0) resources.getDimension(builder.arrowColor) else descSize
                cardColor = if (builder.contentWidth != 0) ContextCompat.getColor(context, builder.contentWidth) else cardColor
                viewBackground = if (builder.anchorY != 0) ContextCompat.getColor(context, builder.anchorY) else viewBackground
                spacing = if (builder.contentHeight != 0) resources.getDimension(builder.contentHeight).toInt() else spacing
                indicatorRes = if (builder.cornerRadius == 0) indicatorRes else builder.cornerRadius

                // Each label prefers a string resource ID from the builder, then a non-empty
                // literal string from the builder, then the default.
                prevText = if (builder.overlayAlpha != 0) context.getString(builder.overlayAlpha) else if (!TextUtils.isEmpty(builder.description)) builder.description else prevText
                nextText = if (builder.maxHeight != 0) context.getString(builder.maxHeight) else if (!TextUtils.isEmpty(builder.buttonText)) builder.buttonText else nextText
                finishText = if (builder.paddingEnd != 0) context.getString(builder.paddingEnd) else if (!TextUtils.isEmpty(builder.skipText)) builder.skipText else finishText
                skipText = if (builder.marginPx != 0) context.getString(builder.marginPx) else if (!TextUtils.isEmpty(builder.title)) builder.title else skipText
                showArrow = builder.showArrow
                highlightTarget = builder.isHighlightTarget
                cancelable = builder.isCancelable
                // When animated is true, the inset is recomputed from a spacing that the builder
                // may have overridden, and the arrow size can come from a dimension resource. When
                // animated is false, both become 0, so positionTooltip clears arrowPath.
                if (builder.animated) {
                    arrowInset = spacing / 3
                    this.arrowSize = if (builder.elevation != 0) resources.getDimension(builder.elevation).toInt() else this.arrowSize
                } else {
                    this.arrowSize = 0
                    arrowInset = arrowSize
                }
                dismissOnClick = builder.isDismissOnClick
            }

            // The radius is either the tooltip_radius dimension or the dimension named by
            // builder.arrowHeight.
            cornerRadius = minWH

            /*
             *
             * Initial Settings
             *
             */

            setWillNotDraw(false)
            // setWillNotDraw(false) above is needed because a ViewGroup skips onDraw by default,
            // and onDraw here does all the custom painting.
            clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            if (outsideTouchable) {
                // CLEAR erases the overlay's own pixels wherever the highlight shape is drawn, so
                // what lies beneath shows through the dim layer.
                clearPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
            // The arrow uses the card colour so that it reads as part of the card.
            arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            arrowPaint.color = cardColor
            arrowPaint.style = Paint.Style.FILL
            // This background colour is the dim layer that onDraw cuts into or paints over.
            this.setBackgroundColor(viewBackground)
            // The card is inflated without attaching it, so it can be configured first; addView
            // adds it at the end of init.
            viewGroup = LayoutInflater.from(activity).inflate(layoutRes, this, false) as ViewGroup

            // The inflated layout must contain these IDs; run only scopes the cardView local.
            run {
                val cardView = viewGroup.findViewById<CardView>(R.id.cv_tooltip)
                cardView.setCardBackgroundColor(cardColor)
                cardView.radius = cornerRadius.toFloat()

                textViewTitle = cardView.findViewById(R.id.tv_title)
                textViewTitle.setTextColor(titleColor)
                // Sizes come from getDimension, which returns pixels, so they are applied in pixel
                // units.
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)

                textViewDesc = cardView.findViewById(R.id.tv_description)
                textViewDesc.setTextColor(descColor)
                textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize)

                prevButton = cardView.findViewById(R.id.btn_prev)
                nextButton = cardView.findViewById(R.id.btn_next)

                bottomContainer = cardView.findViewById(R.id.group_bottom_container)
                viewGroupIndicator = cardView.findViewById(R.id.ll_indicator)
            }

            if (dismissOnClick) {
                bottomContainer.visibility = View.VISIBLE
                // show replaces this label on every step; the click handlers only forward to the
                // listener.
                prevButton.text = prevText
                prevButton.setTextColor(prevColor)
                prevButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize)
                prevButton.setOnClickListener {
                    tooltipListener?.onPrevious()
                }

                nextButton.setTextColor(nextColor)
                nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize)
                nextButton.setOnClickListener {
                    tooltipListener?.onNext()
                }
            } else {
                bottomContainer.visibility = View.GONE
            }

            addView(viewGroup)

            // When cancelable is false, the overlay does not handle a tap as a click and sets no
            // close handler.
            isClickable = cancelable
            isFocusable = cancelable
            if (cancelable) {
                setOnClickListener { tooltipListener?.onClose() }
            }
        }
    }

    /**
     * Places the card on one side of the anchor rectangle, given in this view's coordinates, and
     * builds the arrow between them. It is called from the global layout listener in show, so
     * width and height are already known.
     */
    private fun positionTooltip(left: Float, top: Float, right: Float, bottom: Float) {
        // Set Place
        if (contentPosition === TooltipContentPosition.UNDEFINED) {
            val halfWidth = this.width / 2
            val halfHeight = this.height / 2f
            // The checks run in order: fully above the midline, fully below it, fully left of the
            // vertical midline, fully right of it. Example for a 1080x1920 view: an anchor
            // spanning y 800 to 1100 and x 50 to 300 fails the first two checks, and since 300 <=
            // 540 it gets RIGHT.
            contentPosition = if (bottom <= halfHeight) {
                TooltipContentPosition.BOTTOM
            } else if (top >= halfHeight) {
                TooltipContentPosition.TOP
            } else if (right <= halfWidth) {
                TooltipContentPosition.RIGHT
            } else if (left >= halfWidth) {
                TooltipContentPosition.LEFT
            } else if (this.height - bottom > top) {
                TooltipContentPosition.BOTTOM
            } else {
                TooltipContentPosition.TOP
            }
        }

        when (contentPosition) {
            TooltipContentPosition.RIGHT -> {
                // The card width is the space right of the anchor minus spacing on both sides.
                // Example: 1080 - 300 - 48 = 732. The card is measured at that exact width with an
                // unbounded height to learn its height before it is placed.
                val availableWidth = (width.toFloat() - right - 2.toFloat() * spacing).toInt()
                viewGroup.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val height = viewGroup.measuredHeight
                val params = FrameLayout.LayoutParams(availableWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START)
                params.rightMargin = spacing
                params.leftMargin = (right + spacing).toInt()
                params.bottomMargin = 0
                // Centres the card vertically on the anchor. Example: top 800, bottom 1100 and
                // card height 400 give y = 750.
                var y = ((bottom - top - height) / 2 + top).toInt()

                // If Content is Higher than Top Side, set into Top Margin
                if (y < spacing) {
                    y = spacing
                } else if (y + height + spacing > this.height) {
                    // Keeps the card inside the view with spacing to spare. Example: for a height
                    // of 1920, y 1700, card height 300 and spacing 24, the overflow is 104, so y
                    // becomes 1596 and the card ends 24 px above the bottom.
                    y -= y + height + spacing - this.height
                }

                params.topMargin = y
                setLayoutViewGroup(params)

                // With arrows off, the card is still placed and only the arrow is cleared.
                if (arrowSize == 0) {
                    arrowPath = null
                    return
                }

                val middle = (top + bottom) / 2
                // Here arrowSizeAt checks the anchor's vertical middle against the view height; 0
                // means the middle is too close to the top or bottom edge.
                val finalSize = arrowSizeAt(middle.toInt(), this.height)

                // Fallback arrow band: arrowSize tall, ending spacing plus cornerRadius above the
                // view bottom, so it clears the card's rounded corner.
                val maxBottom = (this.height - spacing - cornerRadius).toFloat()
                val minBottom = maxBottom - arrowSize

                this.arrowPath = if (finalSize == 0) {
                    Path().apply {
                        moveTo(right + arrowInset, minBottom + arrowSize / 2)
                        lineTo(right + spacing, maxBottom)
                        lineTo(right + spacing, minBottom)
                        close()
                    }
                } else {
                    Path().apply {
                        // Tip sits arrowInset right of the anchor at its vertical middle, and the
                        // base lies on the card's left edge at right + spacing, matching
                        // leftMargin.
                        moveTo(right + arrowInset, middle)
                        lineTo(right + spacing, middle - arrowSize / 2)
                        lineTo(right + spacing, middle + arrowSize / 2)
                        close()
                    }
                }
            }
            TooltipContentPosition.LEFT -> {
                // Mirror of RIGHT: the card fills the space left of the anchor, starting spacing
                // from the left edge and ending spacing before the anchor.
                val availableWidth = (left - 2.toFloat() * spacing).toInt()
                viewGroup.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val height = viewGroup.measuredHeight
                val params = FrameLayout.LayoutParams(availableWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START)
                params.leftMargin = spacing
                params.rightMargin = spacing
                params.bottomMargin = 0
                var y = ((bottom - top - height) / 2 + top).toInt()

                // If Content is Higher than Top Side, set into Top Margin
                if (y < spacing) {
                    y = spacing
                } else if (y + height + spacing > this.height) {
                    y -= y + height + spacing - this.height
                }

                params.topMargin = y
                setLayoutViewGroup(params)

                if (arrowSize == 0) {
                    arrowPath = null
                    return
                }

                val middle = (top + bottom) / 2
                val finalSize = arrowSizeAt(middle.toInt(), this.height)

                val maxBottom = (this.height - spacing - cornerRadius).toFloat()
                val minBottom = maxBottom - arrowSize

                this.arrowPath = if (finalSize == 0) {
                    Path().apply {
                        // The same fallback band as RIGHT, with the tip pointing right toward the
                        // anchor's left edge.
                        moveTo(left - arrowInset, minBottom + arrowSize / 2)
                        lineTo(left - spacing, maxBottom)
                        lineTo(left - spacing, minBottom)
                        close()
                    }
                } else {
                    Path().apply {
                        moveTo(left - arrowInset, middle)
                        lineTo(left - spacing, middle - arrowSize / 2)
                        lineTo(left - spacing, middle + arrowSize / 2)
                        close()
                    }
                }
            }
            TooltipContentPosition.BOTTOM -> {
                // Set Tooltip under the Target
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                params.topMargin = (spacing + bottom).toInt()
                params.leftMargin = spacing
                params.rightMargin = spacing
                params.bottomMargin = 0
                setLayoutViewGroup(params)

                if (arrowSize == 0) {
                    arrowPath = null
                    return
                }

                // Anchor width, compared with arrowSize to choose where the fallback arrow goes.
                val length = (right - left)
                val middle = (left + right) / 2
                // Here arrowSizeAt checks the anchor's horizontal middle against the width; 0
                // means it is near the left or right edge.
                val finalSize = arrowSizeAt(middle.toInt(), width)

                val arrowXPos = middle
                val leftPadding = spacing + this.arrowSize / 2
                // Both flags use the same bounds as arrowSizeAt: spacing plus half the arrow from
                // each side.
                this.arrowNearLeft = arrowXPos < leftPadding
                var arrowNearRight = false

                val rightPadding = width - spacing - this.arrowSize / 2
                if (arrowXPos > rightPadding) {
                    arrowNearRight = true
                }

                // Pushes the fallback arrow inward so it clears the card's rounded corner.
                // Example: spacing 24, radius 16 and anchor right edge 30 give an edge of 40 and
                // an offset of 10.
                var offset = 0f
                if (this.arrowNearLeft) {
                    val edge = spacing + cornerRadius.toFloat()
                    if (right < edge) {
                        offset = edge - right
                    }
                } else {
                    if (arrowNearRight) {
                        val edge = width - (spacing + cornerRadius).toFloat()
                        if (left > edge) {
                            offset = left - edge
                        }
                    }
                }

                // Set Arrow Path, if Enablerd
                if (finalSize == 0) {
                    // If the anchor is wider than the arrow, the arrow centre sits at the anchor's
                    // right edge when near the left, or at its left edge when near the right,
                    // shifted by offset. Otherwise it moves a further half anchor width plus half
                    // an arrow outward from that edge.
                    var arrowMiddleX = if (length > this.arrowSize) {
                        if (this.arrowNearLeft) {
                            right + offset
                        } else {
                            left - offset
                        }
                    } else {
                        if (this.arrowNearLeft) {
                            length / 2f + right + this.arrowSize / 2
                        } else {
                            left - length / 2f - this.arrowSize / 2
                        }
                    }

                    this.arrowPath = Path().apply {
                        // Tip sits arrowInset below the anchor, and the base lies on the card's
                        // top edge at bottom + spacing.
                        moveTo(arrowMiddleX, (bottom + arrowInset).toFloat())
                        lineTo(arrowMiddleX - arrowSize / 2, (bottom + spacing).toFloat())
                        lineTo(arrowMiddleX + arrowSize / 2, (bottom + spacing).toFloat())
                        close()
                    }
                } else {
                    this.arrowPath = Path().apply {
                        // Normal case: the arrow is centred under the anchor's middle and is
                        // finalSize wide, which equals arrowSize here.
                        moveTo(arrowXPos, (bottom + arrowInset).toFloat())
                        lineTo(arrowXPos - finalSize / 2, (bottom + spacing).toFloat())
                        lineTo(arrowXPos + finalSize / 2, (bottom + spacing).toFloat())
                        close()
                    }
                }
            }
            TooltipContentPosition.TOP -> {
                // Set Tooltip Above the Target
                val bottomMargin = ((this.height - top + spacing).toInt()).toFloat()
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                params.rightMargin = spacing
                params.leftMargin = spacing
                params.topMargin = 0
                params.bottomMargin = bottomMargin.toInt()
                setLayoutViewGroup(params)

                if (arrowSize == 0) {
                    arrowPath = null
                    return
                }

                val length = (right - left)
                val middle = (left + right) / 2
                val finalSize = arrowSizeAt(middle.toInt(), width)

                val arrowXPos = middle
                val leftPadding = spacing + this.arrowSize / 2
                this.arrowNearLeft = arrowXPos < leftPadding
                var arrowNearRight = false

                val rightPadding = width - spacing - this.arrowSize / 2
                if (arrowXPos > rightPadding) {
                    arrowNearRight = true
                }

                var offset = 0f
                if (this.arrowNearLeft) {
                    val edge = spacing + cornerRadius.toFloat()
                    if (right < edge) {
                        offset = edge - right
                    }
                } else {
                    if (arrowNearRight) {
                        val edge = width - (spacing + cornerRadius).toFloat()
                        if (left > edge) {
                            offset = left - edge
                        }
                    }
                }

                val tempTop = top

                // Set Arrow Path, if Enablerd
                if (finalSize == 0) {
                    val arrowMiddleX = if (length > this.arrowSize) {
                        if (this.arrowNearLeft) {
                            right + offset
                        } else {
                            left - offset
                        }
                    } else {
                        if (this.arrowNearLeft) {
                            length / 2f + right + this.arrowSize / 2
                        } else {
                            left - length / 2f - this.arrowSize / 2
                        }
                    }
                    this.arrowPath = Path().apply {
                        // Mirror of BOTTOM: the tip is arrowInset above the anchor, and the base
                        // lies on the card's bottom edge at top - spacing.
                        moveTo(arrowMiddleX, tempTop - arrowInset)
                        lineTo(arrowMiddleX - arrowSize / 2, tempTop - spacing)
                        lineTo(arrowMiddleX + arrowSize / 2, tempTop - spacing)
                        close()
                    }
                } else {
                    this.arrowPath = Path().apply {
                        moveTo(arrowXPos, tempTop - arrowInset)
                        lineTo(arrowXPos - finalSize / 2, tempTop - spacing)
                        lineTo(arrowXPos + finalSize / 2, tempTop - spacing)
                        close()
                    }
                }
            }
            TooltipContentPosition.UNDEFINED -> resetLayout()
            else -> {}
        }
    }

    /**
     * Hides the card, applies the new params, and shows it again on its next layout change, so the
     * card does not appear at its old position. The listener removes itself after one call.
     */
    private fun setLayoutViewGroup(params: FrameLayout.LayoutParams) {
        // Hide
        viewGroup.visibility = View.INVISIBLE
        viewGroup.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                viewGroup.visibility = View.VISIBLE
                viewGroup.removeOnLayoutChangeListener(this)
            }
        })
        // Assigning layout params requests a new layout, which fires the listener above.
        // invalidate then redraws the arrow, which onDraw skips while the card is not VISIBLE.
        viewGroup.layoutParams = params
        // Update Layout Params
        invalidate()
    }

    /**
     * Returns arrowSize only when the position keeps half an arrow plus spacing from both ends.
     * Example: spacing 24, arrow 36 and length 1080 give bounds 42 and 1038, so position 30 yields
     * 0 and position 500 yields 36.
     */
    private fun arrowSizeAt(position: Int, length: Int): Int {
        val lowerBound = spacing + this.arrowSize / 2
        val upperBound = length - lowerBound

        return if (position < lowerBound) {
            // Hide Arrow, because the position of x is near to left border
            0
        } else if (position > upperBound) {
            // Hide Arrow, because the position of x is near to right border
            0
        } else {
            // Otherwise working fine :D
            this.arrowSize
        }
    }

    /**
     * Centres the card with spacing on every side and removes the arrow. It is used when there is
     * no anchor or when cropping the snapshot fails.
     */
    private fun resetLayout() {
        contentPosition = TooltipContentPosition.UNDEFINED

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        params.rightMargin = spacing
        params.leftMargin = spacing
        params.bottomMargin = spacing
        params.topMargin = spacing
        setLayoutViewGroup(params)

        arrowPath = null
    }

    // Main settings
    fun show(anchor: View?, title: String?, description: String?, prevVisibity: Boolean, animDuration: Int, circleOffset: Int, stepTarget: Int, totalStep: Int, tooltipContentPosition: TooltipContentPosition, arrowColor: Int, offsets: IntArray?, paddingCircle: Int) {
        // Prepares one step; stepTarget is a zero-based index out of totalStep. Example:
        // stepTarget 0 of 5 sets isFirst only, and stepTarget 4 sets isLast. Before the new
        // capture, the old snapshot is recycled, and onDraw skips recycled bitmaps.
        this.isFirst = stepTarget == 0
        this.isLast = stepTarget == totalStep - 1
        this.contentPosition = tooltipContentPosition

        // Recycle Bitmap
        snapshot?.recycle()

        // Setting Texts and visibilities of the views
        textViewTitle.visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
        // The title and description are parsed as HTML, so simple markup in them is rendered. The
        // title row hides when the title is empty.
        textViewTitle.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
        textViewDesc.text = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
        // On a middle step with highlightTarget, the button shows skipText; without
        // highlightTarget, any step but the first shows prevText. The empty label otherwise hides
        // the button below.
        prevButton.text = if (highlightTarget && !isLast && !isFirst) {
            skipText
        } else if (!highlightTarget && !isFirst) {
            prevText
        } else {
            ""
        }
        // The previous button is visible only when it has a label and prevVisibity is false.
        prevButton.visibility = if (prevButton.text.isNotEmpty() && !prevVisibity) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The last step switches to the finish label and lastColor.
        nextButton.text = if (isLast) finishText else nextText
        nextButton.setTextColor(if (isLast) lastColor else nextColor)

        // This is false only when one step is both first and last, which forces the dots to be
        // rebuilt.
        val computeIndicator = !isFirst || !isLast
        if (isFirst) {
            lastStep = circleOffset
        }

        // Setup indicator and position selector in by child index
        if (this.showArrow && !isFirst) {
            viewGroupIndicator.visibility = View.VISIBLE
            // Start index of the dot range. Example: lastStep 4 and animDuration 2 give 3, so dots
            // 3 through circleOffset are handled.
            val index = if (lastStep > animDuration) animDuration + 1 else animDuration
            // Existing dots are reused only when their count equals totalStep. Each i in the range
            // is used as a child position, and only the dot equal to stepTarget stays selected.
            if (computeIndicator && viewGroupIndicator.childCount == totalStep) {
                // We already have indicator. So, just switch on the new index
                var i = index
                while (i <= circleOffset) {
                    viewGroupIndicator.getChildAt(i).isSelected = i == stepTarget
                    i++
                }
            } else {
                // Create indicator
                viewGroupIndicator.removeAllViews()
                // Rebuilds one dot per index from index to circleOffset; an empty range leaves no
                // dots. The selector drawable shows the selected state of the dot that matches
                // stepTarget.
                val inflater = LayoutInflater.from(context)
                for (i in index..circleOffset) {
                    val circle = inflater.inflate(R.layout.view_circle, viewGroupIndicator, false) as View
                    circle.setBackgroundResource(indicatorRes)
                    if (i == stepTarget) {
                        circle.isSelected = true
                    }
                    viewGroupIndicator.addView(circle)
                }
            }
        } else {
            // The indicator row is cleared and hidden on the first step or when showArrow is
            // false.
            viewGroupIndicator.removeAllViews()
            viewGroupIndicator.visibility = View.GONE
        }

        // Check whetever the anchor is NULL or not
        if (anchor == null) {
            // With no anchor, only the dim background and the centred card remain, because onDraw
            // draws nothing while snapshot is null.
            snapshot = null
            highlightRect = null
            this.snapshotX = 0f
            this.snapshotY = 0f
            resetLayout()
        } else {
            // Anchor view Snapshot
            if (arrowColor == 0) {
                // Draws the anchor as it is into a bitmap of its current size. Bitmap.createBitmap
                // throws if that width or height is 0, so the anchor must already be laid out.
                val bitmap = Bitmap.createBitmap(anchor.width, anchor.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                anchor.draw(canvas)
                snapshot = bitmap
            } else {
                // The anchor is drawn, then copied into a second bitmap sized from its measured
                // dimensions through a paint holding arrowColor; for an ARGB_8888 source only the
                // paint's alpha affects the copy. The first bitmap is recycled after copying.
                val snapshotAnchor = Bitmap.createBitmap(anchor.width, anchor.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(snapshotAnchor)
                anchor.draw(canvas)

                // Set Filter
                val bitmap = Bitmap.createBitmap(anchor.measuredWidth, anchor.measuredHeight, Bitmap.Config.ARGB_8888)
                val tempCanvas = Canvas(bitmap)
                val anchorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                anchorPaint.color = arrowColor

                // Draw both Bitmaps
                tempCanvas.drawBitmap(snapshotAnchor, 0f, 0f, anchorPaint)
                snapshotAnchor.recycle()

                // Change the Filtered Bitmap into snapshot
                snapshot = bitmap
            }

            // Check for circle offset or padding
            val currentSnapshot = snapshot
            // Two offsets request a circular crop with paddingCircle, four offsets a rectangular
            // crop, and any other count keeps the snapshot. The position then comes from the first
            // two offsets minus paddingCircle, not from the anchor's location.
            if (offsets != null && offsets.isNotEmpty() && currentSnapshot != null) {
                // Check whether the image is circle or not
                try {
                    snapshot = if (offsets.size == 2) {
                        // Crop CircleImage
                        TooltipBitmaps.circleCrop(currentSnapshot, offsets, paddingCircle)
                    } else if (offsets.size == 4) {
                        // Crop RectImage
                        TooltipBitmaps.cropBitmap(currentSnapshot, offsets)
                    } else {
                        snapshot
                    }
                } catch (ex: Exception) {
                    // Any crop failure frees the uncropped bitmap and centres the card; the layout
                    // listener below then finds no snapshot and draws no highlight.
                    currentSnapshot.recycle()
                    snapshot = null
                    resetLayout()
                }

                // Example: offsets starting 100, 200 with paddingCircle 10 place the snapshot at
                // (90, 190).
                this.snapshotX = (offsets[0] - paddingCircle).toFloat()
                this.snapshotY = (offsets[1] - paddingCircle).toFloat()
            } else {
                val anchorCoordinates = IntArray(2)
                // The window location is shifted up by the status bar height, or by 0 when the
                // system dimension is not found. Example: window y 300 and a bar of 72 give 228.
                // This lines up only if this view's top sits that far below the window top.
                anchor.getLocationInWindow(anchorCoordinates)
                this.snapshotX = anchorCoordinates[0].toFloat()
                val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight = if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
                this.snapshotY = (anchorCoordinates[1] - statusBarHeight).toFloat()
            }

            // Observe when Tooltip Already Layout to get Width and Height of the View from Pixel Pixel
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Runs after a layout pass, when sizes are final. Once a snapshot exists, it
                // positions the card and sets highlightRect from the snapshot's size at its
                // position, then removes itself so it runs once. Without a snapshot it stays
                // registered.
                override fun onGlobalLayout() {
                    val measureBitmap = snapshot
                    if (measureBitmap != null) {
                        val left = snapshotX
                        val top = snapshotY
                        val right = left + measureBitmap.width
                        val bottom = top + measureBitmap.height

                        // Calculate Tooltip Position
                        positionTooltip(left, top, right, bottom)

                        // Calculate Highlight Rect
                        val rect = Rect(left.toInt(), top.toInt(), measureBitmap.width + left.toInt(), measureBitmap.height + top.toInt())
                        // Corners are truncated to whole pixels before conversion back to floats.
                        highlightRect = RectF(rect)
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        invalidate()
                    }
                }
            })
        }
        // Every call shows the overlay, whether or not an anchor was given.
        visibility = View.VISIBLE
    }

    /**
     * Recreates the paint dropped on detach, with the same transfer-mode rule as init, so a
     * reattached view can draw again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (clearPaint == null) {
            clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            if (outsideTouchable) {
                clearPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        }
    }

    /**
     * Frees the snapshot bitmap and drops references; after this, onDraw draws nothing until show
     * captures a new snapshot.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Recycle Bitmap
        snapshot?.recycle()
        // Enable Garbage Collector
        snapshot = null
        highlightRect = null
        clearPaint = null
    }

    override fun onDraw(canvas: Canvas) {
        // Everything is skipped while snapshot is missing or recycled, so only the background and
        // the card show.
        if (snapshot != null && !snapshot!!.isRecycled) {
            super.onDraw(canvas)
            if (outsideTouchable) {
                // Erases a rounded rectangle with a 16 px radius over highlightRect to reveal what
                // lies beneath; this needs highlightRect, which the layout listener in show sets.
                canvas.drawRoundRect(this.highlightRect!!, 16f, 16f, this.clearPaint!!)
            } else {
                // Without outsideTouchable, clearPaint has no transfer mode, so the snapshot is
                // painted over the dim layer at its recorded position.
                canvas.drawBitmap(snapshot!!, this.snapshotX, this.snapshotY, this.clearPaint) // Punchthrough hole
            }

            // Draw Arrow Path
            (if (viewGroup.visibility == View.VISIBLE) arrowPath else null)?.let { canvas.drawPath(it, arrowPaint) }
        }
    }

    /**
     * Same effect as assigning tooltipListener directly.
     */
    fun setTooltipListener(listener: TooltipListener?) {
        this.tooltipListener = listener
    }

    companion object {
        const val NONE = 0
    }
}
