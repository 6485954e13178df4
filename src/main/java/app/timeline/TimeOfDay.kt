package app.timeline

/** Represents a time slot of the day
 * @param slotIndex - position of the slot
 * @param hour - hours
 * @param minute - minutes
 * @param count - counter kept with the slot */
class TimeOfDay(var slotIndex: Int = 0, var hour: Int = 0, var minute: Int = 0, var count: Int = 0) {
    /**
     * All fields are mutable, so the copy lets callers change a slot without touching the
     * original.
     */
    fun copy(): TimeOfDay {
        val copy = TimeOfDay()
        copy.slotIndex = slotIndex
        copy.hour = hour
        copy.minute = minute
        copy.count = count
        return copy
    }

    /**
     * Zero-pads both parts; for example, hour 9 and minute 5 give "09:05".
     */
    fun formatTime(): String {
        return "%02d".format(hour) + ":" + "%02d".format(minute)
    }
}
