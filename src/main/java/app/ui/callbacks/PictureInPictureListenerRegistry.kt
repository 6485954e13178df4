package app.ui.callbacks

import androidx.core.util.Consumer

/**
 * Registers and removes listeners that are told about picture-in-picture mode changes.
 */
interface PictureInPictureListenerRegistry {
    /**
     * The same listener instance is later passed to remove it.
     */
    fun addOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeState>)

    fun removeOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeState>)
}
