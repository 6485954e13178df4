// Stand-in for the dhaval2404 image picker, which isn't served here: ImagePicker.with(fragment) and the builder
// calls of MeFragment's and ServiceRequestFragment's click handlers. start() opens ImagePickerActivity for a
// result to the fragment's onActivityResult: RESULT_OK with the image file's Uri as data, or RESULT_ERROR (64)
// with the message under "extra.error", as those fragments read it.
package com.github.dhaval2404.imagepicker

import android.content.Intent
import androidx.fragment.app.Fragment
import com.github.dhaval2404.imagepicker.constant.ImageProvider

object ImagePicker {
    const val REQUEST_CODE = 2404
    const val RESULT_ERROR = 64
    const val EXTRA_ERROR = "extra.error"
    internal const val EXTRA_PROVIDER = "extra.image_provider"
    internal const val EXTRA_MAX_KB = "extra.image_max_size"
    internal const val EXTRA_MAX_WIDTH = "extra.max_width"
    internal const val EXTRA_MAX_HEIGHT = "extra.max_height"

    @JvmStatic
    fun with(fragment: Fragment) = Builder(fragment)

    class Builder(private val fragment: Fragment) {
        private var provider = ImageProvider.GALLERY
        private var maxKb = 0L
        private var maxWidth = 0
        private var maxHeight = 0

        fun provider(provider: ImageProvider) = apply { this.provider = provider }

        /** Crop with no fixed ratio: with no cropping screen here, the whole image is taken as the crop. */
        fun crop() = this

        fun compress(maxSizeKb: Int) = apply { maxKb = maxSizeKb.toLong() }

        fun maxResultSize(width: Int, height: Int) = apply { maxWidth = width; maxHeight = height }

        @Suppress("DEPRECATION")
        fun start() = fragment.startActivityForResult(
            Intent(fragment.requireContext(), ImagePickerActivity::class.java)
                .putExtra(EXTRA_PROVIDER, provider.name)
                .putExtra(EXTRA_MAX_KB, maxKb)
                .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(EXTRA_MAX_HEIGHT, maxHeight),
            REQUEST_CODE
        )
    }
}
