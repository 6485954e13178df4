/*
 * Declares what the image picker reads: loaded media items, preselected image Uris, the selection
 * cap, options, album, image loader, and storage and camera paths.
 */
package app.picker

import android.net.Uri
import app.imageloading.ImageLoader
import app.loading.ItemLoadResult
import app.picker.model.Album
import app.picker.model.PickerItem
import app.picker.model.PickerOptions

internal interface PickerConfig {
    fun loadItems(): ItemLoadResult<List<PickerItem>>
    fun getSelectedImages(): MutableList<Uri>
    fun getMaxCount(): Int
    fun getOptions(): PickerOptions
    fun getAlbum(): Album
    fun getTheme(): ImageLoader
    fun getStoragePath(): String
    fun getCameraPath(): String
}
