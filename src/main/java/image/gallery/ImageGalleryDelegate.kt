/*
 * Implements ImageGallery by forwarding its members to a picker settings object, which holds all
 * the selection state. Membership and position queries read the object's selectedUris, while
 * getUriAt reads its uris list.
 */
package image.gallery

import android.net.Uri
import app.imageloading.ImageLoader
import picker.PickerSettings
import picker.PickerSettingsImpl

class ImageGalleryDelegate(delegate: PickerSettingsImpl) : ImageGallery  {
    /**
     * Takes a PickerSettingsImpl but keeps it only as the PickerSettings type.
     */
    val delegate: PickerSettings = delegate

    override val imageSource: ImageLoader
        get() = delegate.imageSource

    override val title: String
        get() = delegate.title

    override val viewData: DetailImageViewData
        get() =  delegate.viewData

    override fun containsUri(uri: Uri?): Boolean {
        return delegate.selectedUris.contains(uri)
    }

    override fun addUri(uri: Uri?) {
        delegate.addUri(uri)
    }

    override val count: Int
        get() = delegate.count

    override fun removeUri(uri: Uri?) {
        delegate.removeUri(uri)
    }

    override val uris: List<Uri?>
        get() = delegate.uris

    override val isEnabled: Boolean
        get() {
            delegate.refresh()
            return false
        }

    override fun indexOfUri(uri: Uri?): Int {
        return delegate.selectedUris.indexOf(uri)
    }

    override val isFull: Boolean
        get() = delegate.selectedUris.size == delegate.count

    override fun getUriAt(index: Int): Uri? {
        // getOrNull returns null for an index outside uris, such as -1 or uris.size, instead of
        // throwing.
        return delegate.uris.getOrNull(index)
    }
}
