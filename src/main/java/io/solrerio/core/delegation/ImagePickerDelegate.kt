package io.solrerio.core.delegation

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * Call initializeImagePickers first; takePicture and openGallery hand back the result Intent.
 */
interface ImagePickerDelegate {
    fun initializeImagePickers(
        fragment: Fragment,
        lifecycleOwner: LifecycleOwner
    )

    fun takePicture(
        onResult: (Intent) -> Unit
    )

    fun openGallery(
        onResult: (Intent) -> Unit
    )

    fun pickMultiplePictures()
}
