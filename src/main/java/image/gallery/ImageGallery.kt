/*
 * Describes a gallery of image URIs that can be queried by URI or index, added to and removed
 * from, together with its image loader, title and styling.
 */
package image.gallery

import android.net.Uri
import app.imageloading.ImageLoader

interface ImageGallery {
    val imageSource: ImageLoader
    val title: String
    val viewData: DetailImageViewData

    fun containsUri(uri: Uri?): Boolean

    fun addUri(uri: Uri?)

    val count: Int

    fun removeUri(uri: Uri?)

    val uris: List<Uri?>?

    val isEnabled: Boolean

    fun indexOfUri(uri: Uri?): Int

    val isFull: Boolean

    fun getUriAt(index: Int): Uri?
}
