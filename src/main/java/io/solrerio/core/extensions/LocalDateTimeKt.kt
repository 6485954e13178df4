/*
 * Formats a LocalDateTime as ISO local date-time, and substitutes now for a null time.
 */
package io.solrerio.core.extensions

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun LocalDateTime.asString(): String = format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

fun orCurrentTime(time: LocalDateTime?): LocalDateTime = time ?: LocalDateTime.now()
