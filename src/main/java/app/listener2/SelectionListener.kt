package app.listener2

/**
 * Passes both the position and a string value of the selected entry.
 */
interface SelectionListener {
    fun onSelection(position: Int, value: String)

    /** Leaves the screen (the forgot-password fragments' back buttons). */
    fun onScreenSelected(position: Int)
}
