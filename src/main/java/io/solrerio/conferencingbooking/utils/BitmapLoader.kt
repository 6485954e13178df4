/*
 * Decodes the image behind a content Uri into a Bitmap, using ImageDecoder on API 28 and later and
 * MediaStore.Images.Media.getBitmap below that.
 */
package io.solrerio.conferencingbooking.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import io.solrerio.core.extensions.AppLogger

object BitmapLoader {
    /**
     * Returns null whenever decoding throws, after logging it; on API 28+ a null contentResolver
     * ends up there too, since the !! throws inside the try.
     */
    fun getBitmapFromUri(contentResolver: ContentResolver?, uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                val source = ImageDecoder.createSource(contentResolver!!, uri)
                bitmap = ImageDecoder.decodeBitmap(source)
            } catch (e: Exception) {
                AppLogger.e("${BitmapLoader::class.java.name} getBitmapFromUriBelow28:", e)
            }
        } else {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            } catch (e: Exception) {
                AppLogger.e("${BitmapLoader::class.java.name} getBitmapFromUriBelow28:", e)
            }
        }
        return bitmap
    }
}
