package datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Date helpers the desk availability screen calls; the server's times are UTC "yyyy-MM-dd'T'HH:mm:ss". */
object DateUtils {

    fun formatMillis(pattern: String, millis: Long, locale: String, timeZone: String): String =
        SimpleDateFormat(pattern, Locale(locale)).apply { this.timeZone = TimeZone.getTimeZone(timeZone) }.format(Date(millis))

    /** The minutes part of a duration in milliseconds (2 h 29 min gives 29). */
    fun minutesOf(millis: Long): Long = millis / 60000 % 60

    /** A server end time as "HH:mm" in [timeZone]; blank when it can't be read. */
    fun formatEndTime(utc: String, locale: String, timeZone: String): String =
        runCatching { formatMillis("HH:mm", dateFormat(locale).parse(utc.take(19))!!.time, locale, timeZone) }.getOrDefault("")

    /** The request format: UTC, to the second. */
    fun dateFormat(locale: String) =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale(locale)).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Today at [time] ("HH:mm" or "HH:mm:ss") in [timeZone]; null when it can't be read. */
    fun parseTime(time: String, timeZone: TimeZone): Date? = runCatching {
        val parts = time.split(":").map { it.toInt() }
        Calendar.getInstance(timeZone).apply {
            set(Calendar.HOUR_OF_DAY, parts[0])
            set(Calendar.MINUTE, parts[1])
            set(Calendar.SECOND, parts.getOrElse(2) { 0 })
            set(Calendar.MILLISECOND, 0)
        }.time
    }.getOrNull()
}
