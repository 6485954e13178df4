/*
 * Converts dp to pixels for the current display and formats times.
 */
package io.solrerio.core.customview.calendarorganization.util

import android.content.Context
import android.util.TypedValue
import java.time.LocalTime
import java.time.format.DateTimeFormatter

fun Context.dipToPixelF(dip: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.displayMetrics)

/**
 * Truncates toward zero; for example, 10 dp at density 1.75 is 17.5 px, and this returns 17.
 */
fun Context.dipToPixelI(dip: Float): Int = dipToPixelF(dip).toInt()

/** "HH:mm", e.g. 09:05. */
fun LocalTime.toSimpleString(): String = format(DateTimeFormatter.ofPattern("HH:mm"))
