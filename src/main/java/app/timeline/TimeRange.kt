package app.timeline

import android.graphics.Rect
import java.util.Calendar

/** Holds information about an event time range */
open class TimeRange: Comparable<TimeRange?> {
    /** Start slot of the range */
    var startSlot: TimeOfDay? = null

    /** End slot of the range */
    var endSlot: TimeOfDay? = null

    /** Title of the range */
    var title: String? = null

    /** Start date-time of the range */
    var startTime: Calendar? = null

    /** End date-time of the range */
    var endTime: Calendar? = null

    /** Extra data associated with the range */
    var tag: Any? = null

    /** Bounds of the range */
    var bounds: Rect? = null

    /**
     * Gives "HH:mm - HH:mm", or "" when either slot is missing.
     */
    fun formatRange(): String {
        val start = startSlot
        val end = endSlot
        if (start != null && end != null) {
            val hour = "%02d".format(start.hour) + ":" + "%02d".format(start.minute)
            val time = hour + " - " + ("%02d".format(end.hour) + ":" + "%02d".format(end.minute))
            return time
        }
        return ""
    }

    /** End time as an HHmm number, midnight counting as 2400 */
    val endTimeValue: Int get() {
        // endTime must be set. A midnight end maps to 2400, so it sorts after every other time
        // that day.
        val minute = endTime!![Calendar.MINUTE]
        val hours = endTime!![Calendar.HOUR_OF_DAY]
        if ((hours == 0) && (minute == 0)) {
            return 2400
        }
        // Both branches give hours * 100 + minute; for example, 9:05 gives 905 and 14:30 gives
        // 1430.
        return if (minute == 0) {
            "${hours}00".toInt()
        } else {
            "${hours}${"%02d".format(minute)}".toInt()
        }
    }

    /** Start time as an HHmm number */
    val startTimeValue: Int get() {
        // startTime must be set. A midnight start gives 0.
        val minute = startTime!![Calendar.MINUTE]
        val hours = startTime!![Calendar.HOUR_OF_DAY]
        return if (minute == 0) {
            "${hours}00".toInt()
        } else {
            "${hours}${"%02d".format(minute)}".toInt()
        }
    }

    /**
     * Orders by start time only. A null other counts as 0, so any start after midnight sorts after
     * it. Being final, subclasses keep this order.
     */
    final override fun compareTo(other: TimeRange?): Int {
        return startTimeValue.compareTo(other?.startTimeValue ?: 0)
    }
}
