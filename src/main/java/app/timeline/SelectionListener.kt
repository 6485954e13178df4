package app.timeline

/** Callback for slot selection */
interface SelectionListener {
    /**
     * Neither callback carries any data about the selection.
     */
    fun onSelect()
    fun onClear()
}
