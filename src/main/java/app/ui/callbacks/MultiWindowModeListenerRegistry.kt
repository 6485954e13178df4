package app.ui.callbacks

import androidx.core.util.Consumer

/**
 * Registers and removes listeners that are told about multi-window mode changes.
 */
interface MultiWindowModeListenerRegistry {
    /**
     * The same listener instance is later passed to remove it.
     */
    fun addOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeState>)

    fun removeOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeState>)
}
