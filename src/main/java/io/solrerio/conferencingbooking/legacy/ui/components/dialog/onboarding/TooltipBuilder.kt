package io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

/**
 * Tooltip Builder class
 */
class TooltipBuilder : Parcelable {
    /**
     * X coordinate for the center of the anchor view
     */
    var anchorX: Int

    /**
     * Y coordinate for the center of the anchor view
     */
    var anchorY: Int

    /**
     * Width of popup container
     */
    var contentWidth: Int

    /**
     * Height of popup container
     */
    var contentHeight: Int

    /**
     * Height of the arrow
     */
    var arrowHeight: Int

    /**
     * Set if the tooltip is cancelable by outside touch
     */
    var isCancelable: Boolean

    /**
     * Flag indicating whether this window should receive touch events that occur
     * outside its bounds.
     */
    var isOutsideTouchable: Boolean

    /**
     * Set if the tooltip is dismissed with click action
     */
    var isDismissOnClick: Boolean

    /**
     * Set the background Color
     */
    @ColorInt
    var backgroundColor: Int

    /**
     * Set the Text Color
     */
    @ColorInt
    var textColor: Int

    /**
     * Set the Arrow Color
     */
    @ColorInt
    var arrowColor: Int

    /**
     * Set the border Color
     */
    @ColorInt
    var borderColor: Int

    /**
     * Set if arrow is shown or not
     */
    var showArrow: Boolean

    /**
     * Set tooltip corner radius
     */
    var cornerRadius: Int

    /**
     * Flag indicating if we should animate while show/dismiss
     */
    var animated: Boolean

    /**
     * Set tooltip elevation for shadow
     */
    var elevation: Int

    /**
     * Flag indicating if target view need to be highlighted or not
     */
    var isHighlightTarget: Boolean

    /**
     * Margin from the borders
     */
    var marginPx: Int

    /**
     * Set the Text
     */
    var title: String
        /**
         * Only set by the constructors in this class.
         */
        private set

    /**
     * Flag indicating if we should dim image
     */
    var showOverlay: Boolean

    /**
     * The color alpha for dim image
     */
    var overlayAlpha: Int

    /**
     * Set the Text
     */
    var description: String

    /**
     * Maximum width of popup container
     */
    var maxWidth: Int

    /**
     * Maximum height of popup container
     */
    var maxHeight: Int

    /**
     * Set the Next button Text
     */
    var buttonText: String

    /**
     * Padding start for content text
     */
    var paddingStart: Int

    /**
     * Padding end for content text
     */
    var paddingEnd: Int

    /**
     * Set the Text
     */
    var skipText: String

    /**
     * Current tooltip step index
     */
    var stepIndex: Int

    /**
     * An arbitrary data-tag to associate a tooltip-instance with an object.
     */
    var tag: String?

    constructor() {
        // Defaults are outside-touchable, dismiss on click, arrow shown and animated. All colours
        // and sizes start at 0.
        this.anchorX = 0
        this.anchorY = 0
        this.contentWidth = 0
        this.contentHeight = 0
        this.arrowHeight = 0
        this.isCancelable = false
        this.isOutsideTouchable = true
        this.isDismissOnClick = true

        this.backgroundColor = 0
        this.textColor = 0
        this.arrowColor = 0
        this.borderColor = 0
        this.showArrow = true
        this.cornerRadius = 0

        this.animated = true
        this.elevation = 0
        this.isHighlightTarget = false
        this.marginPx = 0
        this.title = ""
        this.showOverlay = false
        this.overlayAlpha = 0
        this.description = ""
        this.maxWidth = 0
        this.maxHeight = 0
        this.buttonText = ""
        this.paddingStart = 0
        this.paddingEnd = 0
        this.skipText = ""
        this.stepIndex = DEFAULT_INDEX

        tag = null
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in the same position in the other, or every later value shifts.
     */
    constructor(input: Parcel) : this() {
        anchorX = input.readInt()
        anchorY = input.readInt()
        contentWidth = input.readInt()
        contentHeight = input.readInt()
        arrowHeight = input.readInt()
        // Booleans travel as ints, and any nonzero value reads as true.
        isCancelable = input.readInt() != 0
        isOutsideTouchable = input.readInt() != 0
        isDismissOnClick = input.readInt() != 0

        backgroundColor = input.readInt()
        textColor = input.readInt()
        arrowColor = input.readInt()
        borderColor = input.readInt()
        showArrow = input.readInt() != 0
        cornerRadius = input.readInt()

        animated = input.readInt() != 0
        elevation = input.readInt()
        isHighlightTarget = input.readInt() != 0
        marginPx = input.readInt()

        // A null string falls back to "" so these non-null properties always hold a value.
        title = input.readString() ?: ""

        showOverlay = input.readInt() != 0
        overlayAlpha = input.readInt()

        description = input.readString() ?: ""

        maxWidth = input.readInt()
        maxHeight = input.readInt()

        buttonText = input.readString() ?: ""

        paddingStart = input.readInt()
        paddingEnd = input.readInt()

        skipText = input.readString() ?: ""
        stepIndex = input.readInt()

        // tag is the only field that can come back null.
        tag = input.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(anchorX)
        dest.writeInt(anchorY)
        dest.writeInt(contentWidth)
        dest.writeInt(contentHeight)
        dest.writeInt(arrowHeight)

        // Written as 1 or 0 to match the nonzero check on read.
        dest.writeInt(if (isCancelable) 1 else 0)
        dest.writeInt(if (isOutsideTouchable) 1 else 0)
        dest.writeInt(if (isDismissOnClick) 1 else 0)

        dest.writeInt(backgroundColor)
        dest.writeInt(textColor)
        dest.writeInt(arrowColor)
        dest.writeInt(borderColor)
        dest.writeInt(if (showArrow) 1 else 0)
        dest.writeInt(cornerRadius)

        dest.writeInt(if (animated) 1 else 0)
        dest.writeInt(elevation)
        dest.writeInt(if (isHighlightTarget) 1 else 0)
        dest.writeInt(marginPx)

        dest.writeString(title)

        dest.writeInt(if (showOverlay) 1 else 0)
        dest.writeInt(overlayAlpha)

        dest.writeString(description)

        dest.writeInt(maxWidth)
        dest.writeInt(maxHeight)

        dest.writeString(buttonText)

        dest.writeInt(paddingStart)
        dest.writeInt(paddingEnd)

        dest.writeString(skipText)
        dest.writeInt(stepIndex)

        dest.writeString(tag)
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array of nulls for
     * the framework to fill.
     */
    class TooltipBuilderCreator : Parcelable.Creator<TooltipBuilder?> {
        override fun createFromParcel(input: Parcel): TooltipBuilder {
            return TooltipBuilder(input)
        }

        override fun newArray(size: Int): Array<TooltipBuilder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0

        @JvmField
        val CREATOR: TooltipBuilderCreator = TooltipBuilderCreator()
    }
}
