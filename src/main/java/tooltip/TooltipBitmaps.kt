package tooltip

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

object TooltipBitmaps {

    /**
     * rectLocation is left, top, right, bottom. Right must exceed left and bottom exceed top, or
     * createBitmap throws. For example, 10,20,110,70 gives a 100x50 bitmap.
     */
    fun cropBitmap(sourceBitmap: Bitmap, rectLocation: IntArray): Bitmap {
        val x = rectLocation[0]
        val y = rectLocation[1]
        val x1 = rectLocation[2]
        val y1 = rectLocation[3]
        val destBitmap =
            Bitmap.createBitmap(x1 - x, y1 - y, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(destBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = -0xBDBDBE
        val srcRect = Rect(x, y, x1, y1)
        val destRect =
            Rect(0, 0, destBitmap.width, destBitmap.height)
        // First draw a rectangle covering the destination bitmap
        canvas.drawRect(destRect, paint)
        // change paint mode to stamp current pixel bitmap from view
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(sourceBitmap, srcRect, destRect, paint)
        return destBitmap
    }

    fun circleCrop(
        sourceBitmap: Bitmap,
        centerLocation: IntArray,
        radius: Int
    ): Bitmap {
        // Output is a 2r square cut from the square around the centre; for centre (50,60) and r
        // 10, the source is (40,50)-(60,70). SRC_IN leaves pixels outside the drawn circle
        // transparent. radius must be positive.
        val d = radius * 2
        val destBitmap =
            Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(destBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = -0xBDBDBE
        val x = centerLocation[0]
        val y = centerLocation[1]
        val srcRect = Rect(x - radius, y - radius, x + radius, y + radius)
        val destRect =
            Rect(0, 0, destBitmap.width, destBitmap.height)
        // First draw a circle filling the destination bitmap
        canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)
        // change paint mode to stamp current pixel bitmap from view
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(sourceBitmap, srcRect, destRect, paint)
        return destBitmap
    }

    // Adds the left/top positions of view and its parents, up to root, into offsets
    fun accumulateOffset(view: View, root: ViewGroup, offsets: IntArray) {
        offsets[0] += view.left
        offsets[1] += view.top
        // Stops when the parent is root. root must be an ancestor, or the climb reaches a non-View
        // parent and the cast throws. Example: top 30 inside a parent at top 200 gives offsets[1]
        // = 230.
        if (view.parent != root) {
            val parent = view.parent as View
            accumulateOffset(parent, root, offsets)
        }
    }
}
