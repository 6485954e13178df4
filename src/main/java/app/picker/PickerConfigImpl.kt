package app.picker

import android.net.Uri
import android.os.Build
import app.imageloading.ImageLoader
import app.loading.ItemLoadResult
import app.picker.model.Album
import app.picker.model.PickerItem
import app.picker.model.PickerOptions
import app.picker.source.ItemLoader
import app.picker.source.ItemLoaderImpl
import app.picker.source.PickerSettings
import app.picker.source.SettingsSource
import app.picker.source.StoragePathSource
import app.picker.source.StoragePaths

/**
 * Takes concrete sources but keeps them only through their interfaces, so the rest of the class
 * relies only on those contracts.
 */
internal class PickerConfigImpl(
    loader: ItemLoaderImpl,
    settings: PickerSettings,
    storagePaths: StoragePaths
) : PickerConfig {
    private val loader: ItemLoader = loader
    /**
     * loadItems reads album id, MIME types and excluded ids from here on every call, so changed
     * settings apply to the next load.
     */
    private val settings: SettingsSource = settings
    private val storagePaths: StoragePathSource = storagePaths

    /** Use this method to fetch the data in PickerItem format. */
    override fun loadItems(): ItemLoadResult<List<PickerItem>> = loader.loadItems(
        albumId = settings.getAlbumId(),
        mimeTypes = settings.getMimeTypes(),
        excludedIds = settings.getExcludedIds()
    )

    /** Image loader from the settings. */
    override fun getTheme(): ImageLoader = settings.getTheme()

    /** List of already selected images. */
    override fun getSelectedImages(): MutableList<Uri> = settings.getSelectedImages()

    /** Maximum number of images the user can pick. */
    override fun getMaxCount(): Int = settings.getMaxCount()

    /** Picker options. */
    override fun getOptions(): PickerOptions = settings.getOptions()

    /** Album, looked up once from the settings and then cached. */
    private var _album: Album? = null
    /**
     * The first result is kept for the life of this object, so later album changes in the settings
     * are not seen here.
     */
    override fun getAlbum(): Album = _album ?: settings.getAlbum().also { _album = it }

    /**
     * Media files are saved to this location.
     * The path depends on whether the device runs API 29 or higher.
     */
    override fun getStoragePath(): String = when {
        // Q is API 29. The check runs on every call, so the path is never cached.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> storagePaths.getScopedPath()
        else -> storagePaths.getLegacyPath()
    }

    /** Captured media files are saved to this location. */
    override fun getCameraPath(): String = settings.getCameraPath()
}
