// Stand-in for the dhaval2404 image picker's screen, which isn't served here. It asks the device for an image
// (the camera app for CAMERA, any image content for GALLERY), scales it within the maximum size, re-encodes it
// as JPEG within the maximum KB, writes it to the cache and answers its file Uri (see ImagePicker).
// Opened by ImagePicker.Builder.start(); it must be in the manifest to be started on a device.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min

class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val ask = if (intent.getStringExtra(ImagePicker.EXTRA_PROVIDER) == ImageProvider.CAMERA.name)
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        else
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        @Suppress("DEPRECATION")
        startActivityForResult(ask, ASK)
    }

    @Deprecated("Activity result of the camera or content request")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != ASK) return
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED)
        } else {
            try {
                setResult(RESULT_OK, Intent().setData(save(read(data))))
            } catch (e: Exception) {
                setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, e.message ?: e.toString()))
            }
        }
        finish()
    }

    private fun read(data: Intent?): Bitmap {
        data?.data?.let { uri ->
            return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalStateException("Could not read the image $uri")
        }
        @Suppress("DEPRECATION")
        return data?.extras?.get("data") as? Bitmap ?: throw IllegalStateException("No image was returned")
    }

    private fun save(image: Bitmap): Uri {
        val maxWidth = intent.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0)
        val maxHeight = intent.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0)
        val scale = min(
            if (maxWidth > 0) maxWidth.toFloat() / image.width else 1f,
            if (maxHeight > 0) maxHeight.toFloat() / image.height else 1f
        )
        val sized = if (scale < 1f)
            Bitmap.createScaledBitmap(image, (image.width * scale).toInt().coerceAtLeast(1), (image.height * scale).toInt().coerceAtLeast(1), true)
        else image
        val maxBytes = intent.getLongExtra(ImagePicker.EXTRA_MAX_KB, 0L) * 1024
        var quality = 100
        var bytes: ByteArray
        do {
            bytes = ByteArrayOutputStream().also { sized.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (maxBytes > 0 && bytes.size > maxBytes && quality > 0)
        val file = File(File(cacheDir, "image_picker").apply { mkdirs() }, "IMG_${System.currentTimeMillis()}.jpg")
        file.writeBytes(bytes)
        return Uri.fromFile(file)
    }

    private companion object {
        const val ASK = 1
    }
}
