package app.fragments

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Base of the floor-plan canvases, and the paints the timeline views draw with.
 */
open class PaintFactory(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    companion object {

        /** An anti-aliased paint of [style] and [color]. */
        @JvmStatic
        fun createPaint(style: Paint.Style, color: Int): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = style
            this.color = color
        }

        /** [createPaint] with a text size of [textSize] pixels. */
        @JvmStatic
        fun createTextPaint(style: Paint.Style, color: Int, textSize: Int): Paint =
            createPaint(style, color).apply { this.textSize = textSize.toFloat() }
    }
}
