/*
 * Helpers that change lists of ImagePreview in place or rebuild them, either raising quality or
 * putting default entries where bitmaps are missing.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.workflow

import io.solrerio.conferencingbooking.legacy.domain.model.ImagePreview
import java.io.ByteArrayOutputStream

object ImagePreviewHelper {
    /**
     * With an index, only that entry gets quality 100; with null, every entry does. An index out
     * of range throws from the list access.
     */
    fun applyMaxQuality(list: ArrayList<ImagePreview>, index: Int? = null) {
        index?.let {
            list[it].quality = 100
        } ?: list.forEach {
            it.quality = 100
        }
    }

    fun replaceMissingBitmaps(list: ArrayList<ImagePreview>): ArrayList<ImagePreview> {
        val newList = ArrayList<ImagePreview>()
        // Order and size are kept, so [a, no-bitmap, c] becomes [a, default, c], and the input
        // list is left as it was.
        if (list.isNotEmpty()) {
            val baos = ByteArrayOutputStream()
            list.forEach {
                if (it.bitmap != null) {
                    newList.add(it)
                    baos.reset()
                } else {
                    newList.add(ImagePreview())
                }
            }
            baos.close()
        } else {
            // An empty input gives three default-constructed entries.
            newList.addAll(
                listOf(
                    ImagePreview(),
                    ImagePreview(),
                    ImagePreview()
                )
            )
        }
        return newList
    }
}
