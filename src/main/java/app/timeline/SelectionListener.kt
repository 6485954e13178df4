package app.timeline

/** Callback for slot selection */
interface SelectionListener {
    /**
     * Neither callback carries any data about the selection.
     */
    fun onSelect()
    fun onClear()

    /** The timeline's scroll view came to rest after a drag (TimelineViewScrollable); nothing by default. */
    fun onScrollStopped() {}
}
