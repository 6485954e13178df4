/*
 * Declares callbacks about a media selection: its name, path and image source, the picker opening
 * and closing, confirmation or cancellation, and items being added, removed or recounted. Nothing
 * here fixes the order in which these callbacks fire.
 */
package app.media

import android.net.Uri
import app.imageloading.ImageLoader
import image.gallery.DetailImageViewData

interface MediaSelectionListener {
    fun onSelectionNameChanged(name: String)

    fun onSelectionPathChanged(path: String)

    fun onSelectionCleared()

    fun onSelectionSourceChanged(source: ImageLoader)

    fun onMediaAdded(media: DetailImageViewData)

    fun onPickerOpened()

    fun onPickerDismissed()

    fun onSelectionConfirmed()

    fun onSelectionCancelled()

    fun onMediaRemoved(media: DetailImageViewData)

    fun onMediaListUpdated(count: Int, attachments: List<Uri>)
}
