/*
 * Two-step contract: initializeImageProcessing takes a context and lifecycle owner.
 * prepareImageForUpload then turns a Uri, with size and quality limits, into a multipart part.
 */
package io.solrerio.core.delegation

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import okhttp3.MultipartBody

interface ImageProcessingDelegate {
    fun initializeImageProcessing(
        context: Context,
        lifecycleOwner: LifecycleOwner,
    )

    /**
     * The part arrives through onResult, which may receive null.
     */
    fun prepareImageForUpload(
        file: Uri,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
        name: String,
        onResult: (MultipartBody.Part?) -> Unit
    )
}
