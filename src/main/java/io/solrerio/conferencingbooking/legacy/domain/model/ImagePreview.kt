/*
 * Optional bitmap plus an Int quality, 100 by default; not Parcelable.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.graphics.Bitmap

data class ImagePreview(
        var bitmap: Bitmap? = null,
        var quality: Int = 100
)
