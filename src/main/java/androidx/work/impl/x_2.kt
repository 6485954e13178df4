package androidx.work.impl

import android.content.Context
import app.resources.DimenResources

/** Sizes the timeline views' drag-handle icons read. */
object x_2 {
    /** Side in pixels of a drag-handle icon: the drag circle's size. */
    @JvmStatic
    fun g(context: Context): Float = context.resources.getDimension(DimenResources.tm_sizeDragCircle)
}
