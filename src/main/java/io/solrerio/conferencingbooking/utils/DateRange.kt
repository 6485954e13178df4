/*
 * Pairs two Calendar values; toString labels them MyCalendar, not DateRange.
 */
package io.solrerio.conferencingbooking.utils

import java.util.Calendar

data class DateRange(
    val now: Calendar,
    val end: Calendar
) {
    override fun toString(): String = "MyCalendar(now=$now, end=$end)"
}
