/*
 * Turns an image Uri into a multipart upload part. It decodes and scales the image, re-encodes it
 * as JPEG at falling quality until it fits a byte limit, writes the bytes to a cache file and
 * wraps that file for OkHttp. initializeImageProcessing must run first to supply the Context and a
 * background CoroutineScope, and prepareImageForUpload does its work on that scope and reports
 * through a callback. onDestroy cancels the scope and drops the Context, and requests after that
 * answer null.
 */
package io.solrerio.core.delegation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class ImageProcessingDelegateImpl : ImageProcessingDelegate, DefaultLifecycleObserver {

    private var coroutineScope: CoroutineScope? = null
    private var context: Context? = null

    override fun initializeImageProcessing(context: Context, lifecycleOwner: LifecycleOwner) {
        this.context = context
        // SupervisorJob keeps one failed preparation from cancelling the others, and
        // Dispatchers.Default keeps decoding and compression off the caller's thread.
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun prepareImageForUpload(
        uri: Uri,
        maxWidth: Int,
        maxHeight: Int,
        maxFileSize: Int,
        partName: String,
        callback: (MultipartBody.Part?) -> Unit
    ) {
        // Local copies let the null checks smart-cast and keep the values fixed even if onDestroy
        // clears the fields in the meantime.
        val context = context
        val coroutineScope = coroutineScope

        if (context == null || coroutineScope == null) {
            Log.e("ImageProcessingDelegate", "Context or CoroutineScope is null. Make sure to call initialize().")
            // This early failure calls back synchronously on the caller's thread. Every later
            // outcome is reported from a Default-dispatcher thread, so callers that touch views
            // must switch to the main thread.
            callback(null)
            return
        }

        coroutineScope.launch {
            try {
                val resizedBitmap = getResizedBitmap(context, uri, maxWidth, maxHeight)
                if (resizedBitmap == null) {
                    callback(null)
                    return@launch
                }

                val outputStream = ByteArrayOutputStream()
                var quality = 100
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

                // Lower the JPEG quality step by step until the data fits into maxFileSize
                while (outputStream.size() > maxFileSize && quality > 0) {
                    // Quality goes 100, 95, ... down to 0, so there are at most 21 encodings, and
                    // if even quality 0 exceeds maxFileSize those bytes are uploaded anyway.
                    // Example: with a 500000-byte limit, an encoding of 900000 at quality 100 and
                    // 480000 at 95, the loop stops at 95.
                    quality -= 5
                    outputStream.reset()
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                }

                val inputStream = ByteArrayInputStream(outputStream.toByteArray())
                val compressedBitmap = BitmapFactory.decodeStream(inputStream)

                outputStream.close()
                inputStream.close()

                // The bytes are read after close(), which has no effect on a
                // ByteArrayOutputStream, so the final JPEG data is still available.
                val imageBodyPart = bytesToMultipartBodyPart(outputStream.toByteArray(), partName)
                callback(imageBodyPart)
            } catch (e: CancellationException) {
                // A CancellationException thrown inside the block is reported as a null part, so
                // the caller still gets an answer.
                callback(null)
            } catch (e: IOException) {
                Log.e("ImageProcessingDelegate", "I/O error during processing: ${e.message}")
                callback(null)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        coroutineScope?.cancel()
        context = null
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    private fun bitmapToMultipartBodyPart(bitmap: Bitmap, imageLabelCompress: String): MultipartBody.Part? {
        val context = context ?: return null
        val outputDir = context.cacheDir
        val imageFileName = "Solrerio_${System.currentTimeMillis()}.jpg"

        return try {
            val image = File(outputDir, imageFileName)
            val fos = FileOutputStream(image)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()

            val requestBody = image.asRequestBody("image/jpeg".toMediaTypeOrNull())
            MultipartBody.Part.createFormData(imageLabelCompress, image.name, requestBody)
        } catch (e: IOException) {
            Log.e("ImageProcessingDelegate", "Error creating multipart body: ${e.message}")
            null
        }
    }

    private fun bytesToMultipartBodyPart(bytes: ByteArray, imageLabelCompress: String): MultipartBody.Part? {
        // Returns null if onDestroy has already cleared the context, which can happen while the
        // coroutine is still running. Each call writes a new cache file named with the current
        // millisecond time and sends it as image/jpeg under the form field imageLabelCompress.
        val context = context ?: return null
        return try {
            val image = File(context.cacheDir, "Solrerio_${System.currentTimeMillis()}.jpg")
            image.writeBytes(bytes)
            val requestBody = image.asRequestBody("image/jpeg".toMediaTypeOrNull())
            MultipartBody.Part.createFormData(imageLabelCompress, image.name, requestBody)
        } catch (e: IOException) {
            Log.e("ImageProcessingDelegate", "Error creating multipart body: ${e.message}")
            null
        }
    }

    private fun getResizedBitmap(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? {
        return try {
            // A null stream from the ContentResolver, or data that BitmapFactory cannot decode,
            // yields null, which prepareImageForUpload reports as a null part.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            val originalBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            if (originalBitmap == null) return null

            // Keep the aspect ratio while fitting into maxWidth x maxHeight
            val aspectRatio = originalBitmap.width.toFloat() / originalBitmap.height.toFloat()
            // Images with a ratio above 1 take the full maxWidth, all others take the full
            // maxHeight, and the other side follows the ratio. Example: 4000x3000 within 1024x1024
            // gives a ratio of 1.333 and a size of 1024x768, while 3000x4000 gives 0.75 and
            // 768x1024. Images smaller than the bounds are scaled up to them as well.
            val (newWidth, newHeight) = if (aspectRatio > 1) {
                maxWidth to (maxWidth / aspectRatio).toInt()
            } else {
                (maxHeight * aspectRatio).toInt() to maxHeight
            }

            Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)
        } catch (e: IOException) {
            Log.e("ImageProcessingDelegate", "Error resizing image: ${e.message}")
            null
        }
    }
}
