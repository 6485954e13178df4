package app.timeline

/** Extends [TimeRange] to provide selection of time slots */
class TimelineSelector : TimeRange {
    /** Available time slots */
    var slots: List<TimeOfDay>? = null

    constructor(slots: List<TimeOfDay>?) : super() {
        this.slots = slots
        // Slot-based selectors start with an empty title.
        title = ""
    }

    constructor(title: String?) : super() {
        this.title = title
    }

    fun selectSlot(start: TimeOfDay) {
        startSlot = start.copy()

        // Counts up to 60 slots from the start; the end is the last slot visited
        val size = 60
        // With slots indexed 0..99 and start 10, the loop breaks at slot 70, which becomes
        // endSlot.
        var end: TimeOfDay? = null
        var counter = 0
        // Slots must be set. An empty list leaves endSlot unchanged.
        for (slot in slots!!) {
            end = slot
            if (slot.slotIndex >= start.slotIndex) {
                if (counter >= size) break
                counter++
            }
        }
        if (end != null) {
            endSlot = end.copy()
        }
    }
}
