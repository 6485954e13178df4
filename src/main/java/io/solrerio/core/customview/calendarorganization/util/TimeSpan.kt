package io.solrerio.core.customview.calendarorganization.util

import java.time.Duration
import java.time.LocalTime

/** A span of one day's time, from start up to (not including) endExclusive. */
data class TimeSpan(
    val start: LocalTime,
    val endExclusive: LocalTime
) {
    val duration: Duration
        get() = Duration.between(start, endExclusive)

    companion object {
        fun of(start: LocalTime, duration: Duration): TimeSpan = TimeSpan(start, start.plus(duration))
    }
}
