/*
 * Formats and parses dates for display and for request and response strings, building a new
 * SimpleDateFormat in every call so no formatter instance is shared. Response text is read in UTC,
 * while display output uses a caller-given language code and timezone ID. Most parse helpers
 * return null or an empty string instead of throwing. printDuration splits milliseconds through
 * toHour, toMinute and toSecond, and getDateRange builds the rest of the current day.
 */
package app.resources

import android.util.Log
import io.solrerio.conferencingbooking.utils.DateRange
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    const val HH_MM = "HH:mm"
    const val HH_MM_AA = "HH:mm aa"
    const val DD_MM = "dd/MM"
    const val MMMM = "MMMM"
    const val yyyyMMdd = "yyyyMMdd"
    const val YYYY_MM_DD = "yyyy-MM-dd"
    const val YYYY_MM_DD_T_HH_MM = "yyyy-MM-dd'T'HH:mm"
    const val YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss"
    const val YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val YYYY_MM_DD_T_HH_MM_SS_0 = "yyyy-MM-dd'T'HH:mm:ss.000"
    const val DD_MMM_YYYY = "dd MMM yyyy"
    const val dd_MMMM_yyyy = "dd MMMM yyyy"
    const val EEEE_dd_MMM_yyyy = "EEEE, dd MMM yyyy"

    /**
     * An unknown timezone ID falls back to GMT, because that is what TimeZone.getTimeZone does, so
     * a misspelled ID formats without error.
     */
    fun defaultSdf(pattern: String, languageCode: String, timezone: String) =
        SimpleDateFormat(pattern, Locale(languageCode)).also {
            it.timeZone = TimeZone.getTimeZone(timezone)
        }

    /** Formatter for [YYYY_MM_DD_T_HH_MM_SS] in UTC; the single argument is taken as the locale. */
    fun utcSdf(locale: String) = utcSdf(YYYY_MM_DD_T_HH_MM_SS, locale)

    fun utcSdf(pattern: String, locale: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale(locale)).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun parseResponseDateWithSec(text: String, locale: String): Date? {
        val utcFormatter = utcSdf(YYYY_MM_DD_T_HH_MM_SS, locale)
        // An unparsable text gives null without logging, unlike parseStringToDate and
        // parseResponseDate, which log before returning null.
        return try { utcFormatter.parse(text) } catch (e: ParseException) { null }
    }

    /**
     * Gives the current instant in the display layout of formatDefaultDateTime, so a null language
     * or timezone is handled there.
     */
    fun currentDateTime(language: String?, timezone: String?) = formatDefaultDateTime(Date(System.currentTimeMillis()), language, timezone)

    /**
     * Pads each value to at least two digits, so 7 and 5 give "07:05"; values above 99 are not
     * cut.
     */
    fun printTime(hours: Long, minutes: Long): String = "${"%02d".format((hours))}:${"%02d".format((minutes))}"

    fun printTime(hours: Long, minutes: Long, seconds: Long): String = "${"%02d".format((hours))}:${"%02d".format((minutes))}:${"%02d".format((seconds))}"

    /**
     * Reads the 24-hour field, so 3 PM in the calendar's zone gives "15:00:00".
     */
    fun timeAsString(calendar: Calendar): String = "${calendar.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0')}:" +
            "${calendar.get(Calendar.MINUTE).toString().padStart(2, '0')}:" +
            calendar.get(Calendar.SECOND).toString().padStart(2, '0')

    /**
     * A null date gives "" rather than the epoch.
     */
    fun formatDate(format: String, date: Long?, languageCode: String, timezone: String) = if (date != null) {
        defaultSdf(format, languageCode, timezone).format(Date(date))
    } else ""

    fun formatTime24(date: Long, language: String, timezone: String) = formatDate(HH_MM, date, language, timezone)

    /**
     * HH stays 24-hour, so 13:05 prints as "13:05 PM"; only the marker comes from the locale.
     */
    fun formatTime24AMPM(date: Long, language: String, timezone: String) = formatDate(HH_MM_AA, date, language, timezone)

    fun formatMonth(date: Long, language: String, timezone: String) = formatDate(MMMM, date, language, timezone)

    fun formatYearMonthDate(date: Long, languageCode: String, timezone: String) = formatDate(YYYY_MM_DD, date, languageCode, timezone)

    fun formatDateFull(date: Long, languageCode: String, timezone: String) = formatDate(YYYY_MM_DD_T_HH_MM_SS, date, languageCode, timezone)

    fun formatDayMonth(day: Long, language: String, timezone: String) = formatDate(DD_MM, day, language, timezone)

    fun formatDateMonthYear(day: Long, languageCode: String, timezone: String) = formatDate(DD_MMM_YYYY, day, languageCode, timezone)

    fun parseStringToDate(date: String, format: String, locale: String): Date? {
        val dateParser = utcSdf(format, locale)
        return try { dateParser.parse(date) } catch (e: ParseException) {
            // The exception message is passed as the log tag and its toString as the text.
            Log.e(e.message, e.toString())
            null
        }
    }

    fun parseResponseDate(text: String): Date? {
        val utcFormatter = utcSdf(YYYY_MM_DD_T_HH_MM, "en")
        return try { utcFormatter.parse(text) } catch (e: ParseException) {
            Log.e(e.message, e.toString())
            null
        }
    }

    fun parseResponseDateWithFormat(text: String, newFormat: String): Date? {
        val pattern = YYYY_MM_DD_T_HH_MM
        val parseFrom = utcSdf(pattern, "en")
        val rta = utcSdf(newFormat, "en")
        return try {
            // Formatting with newFormat and reading back drops every field the pattern lacks; for
            // example, newFormat "yyyy-MM-dd" turns any parsed time into midnight UTC of that day.
            val strDate = parseFrom.parse(text)?.let { rta.format(it).toString() }.orEmpty()
            rta.parse(strDate)
        } catch (_: ParseException) { null }
    }

    fun parseDateWithFormat(time: String, newFormat: String, locale: String, timezone: String): String {
        return try {
            val rta = defaultSdf(newFormat, locale, timezone)
            // Input is read in UTC with seconds, then printed by rta in the caller's zone; a null
            // parse becomes 0L, which is the epoch.
            val parseFrom = defaultSdf(YYYY_MM_DD_T_HH_MM_SS, locale, "UTC")
            val strDate = parseFrom.parse(time)?.time ?: 0L
            rta.format(Date(strDate))
        } catch (_: Exception) { "" }
    }

    /**
     * For "09:30" this gives today in timeZone at 09:30, keeping the current seconds and
     * milliseconds. Text with no colon or a non-number part throws inside the try, so the result
     * is null.
     */
    fun getCurrentDateFromTimeString(time: String, timeZone: TimeZone) = try {
        val date = Calendar.getInstance(timeZone)
        val hour = time.split(":")[0]
        val minute = time.split(":")[1]
        date.set(Calendar.HOUR_OF_DAY, hour.toInt())
        date.set(Calendar.MINUTE, minute.toInt())
        date.time
    } catch (_: Exception) { null }

    fun changeFormatDate(date: String, oldFormat: String, newFormat: String) = try {
        // Both formatters use the device's default locale and timezone, and a parse failure or a
        // bad pattern gives "".
        val oldFormatter = SimpleDateFormat(oldFormat)
        val newFormatter = SimpleDateFormat(newFormat)
        val parsedDate = oldFormatter.parse(date)
        newFormatter.format(parsedDate)
    } catch (_: Exception) { "" }

    fun getCurrentDateWithFormat(format: String?): String = try {
        val calendar = Calendar.getInstance()
        // A null or invalid pattern makes the constructor throw, which gives "".
        val dateFormat = SimpleDateFormat(format)
        val date = calendar.time
        dateFormat.format(date)
    } catch (e: Exception) { "" }

    /**
     * Example: 3,725,000 ms splits into 1 hour, 2 minutes and 5 seconds, giving "1 hour 2 minutes
     * 5 seconds". Zero units are left out, so anything under one second gives "". Locale "ko" uses
     * its own unit words with no plural form, and trim removes the trailing space.
     */
    fun printDuration(duration: Long, locale: String = "en"): String {
        val hour = toHour(duration)
        val min = toMinute(duration)
        val sec = toSecond(duration)
        var durationMsg = ""
        if(hour == 1L) durationMsg += if(locale == "ko") "$hour 시간 " else "$hour hour "
        else if(hour > 1L) durationMsg+= if(locale == "ko") "$hour 시간 " else "$hour hours "
        if(min == 1L) durationMsg+= if(locale == "ko") "$min 분 " else "$min minute "
        else if(min > 1L) durationMsg+= if(locale == "ko") "$min 분 " else "$min minutes "
        if(sec == 1L) durationMsg+= if(locale == "ko") "$sec 초" else "$sec second"
        else if(sec > 1L) durationMsg+= if(locale == "ko") "$sec 초" else "$sec seconds"
        return durationMsg.trim()
    }

    /**
     * Hours are not wrapped at 24, so durations of a day or more still go into the hour count.
     */
    fun toHour(ms: Long): Long = (((ms / 1000) / 60) / 60)

    fun toMinute(ms: Long): Long = (((ms / 1000) / 60) % 60)

    fun toSecond(ms: Long): Long = ((ms / 1000) % 60)

    fun getDefTimezone(timezone: String): TimeZone = TimeZone.getTimeZone(timezone)

    /** Now and the last second of today, both in [timezone]. */
    fun getDateRange(timezone: String): DateRange {
        // The end is a clone, so setting its fields leaves now unchanged; its milliseconds still
        // come from now.
        val now = Calendar.getInstance(getDefTimezone(timezone))
        val end = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        return DateRange(now, end)
    }

    /**
     * The Z is a quoted literal appended to the text, not an offset worked out from timezone.
     */
    fun getParamDate(date: Date, timezone: String, locale: String): String = SimpleDateFormat(YYYY_MM_DD_T_HH_MM_SS_Z, Locale(locale)).apply {
        this.timeZone = TimeZone.getTimeZone(timezone)
    }.format(date)

    fun getParamDateV2(date: Date): String = getParamDateV2(date, YYYY_MM_DD_T_HH_MM)

    /**
     * The milliseconds part is the literal ".000", so real milliseconds never show.
     */
    fun paramDateReservation(date: Date, locale: String): String = utcSdf(YYYY_MM_DD_T_HH_MM_SS_0, locale).format(date)

    fun formatDefaultDate(date: Date?, language: String?, timezone: String?): String {
        // A null language counts as "en", and only "ko" and "ja" get their own layouts.
        val lang = (language ?: "en").lowercase()
        val df = when (lang) {
            "ko" -> "yyyy년 MMM dd일"
            "ja" -> "yyyy年 MMM dd日付"
            else -> DD_MMM_YYYY
        }

        return if (date != null) {
            val sdf = SimpleDateFormat(df, Locale(lang))
            // With a null timezone the formatter keeps the device's default zone.
            timezone?.let { saasTimezone -> sdf.timeZone = TimeZone.getTimeZone(saasTimezone) }
            sdf.format(date)
        } else ""
    }

    fun formatDefaultDateTime(date: Date?, language: String?, timezone: String?): String {
        val lang = (language ?: "en").lowercase()
        val df = when (lang) {
            "ko" -> "yyyy년 MMM dd일, HH:mm"
            "ja" -> "yyyy年 MMM dd日付, HH:mm"
            else -> "$DD_MMM_YYYY, HH:mm"
        }
        return if (date != null) {
            val sdf = SimpleDateFormat(df, Locale(lang))
            timezone?.let { saasTimezone -> sdf.timeZone = TimeZone.getTimeZone(saasTimezone) }
            sdf.format(date)
        } else ""
    }

    fun parseReservationDate(date: Long?, language: String?, timezone: String?): String {
        return if (date != null) {
            var lang = "en"
            var dayLocaleDate = "EEEE, dd MMMM yyyy"
            // Other languages keep the full-month English layout but print names in their own
            // locale.
            if (language != null) {
                lang = language.lowercase()
                dayLocaleDate = when (lang) {
                    "ko" -> "EEEE, yyyy년 MMM dd일"
                    "ja" -> "EEEE, yyyy年 MMM dd日付"
                    else -> dayLocaleDate
                }
            }
            val sdf = SimpleDateFormat(dayLocaleDate, Locale(lang))
            timezone?.let { saasTimezone -> sdf.timeZone = TimeZone.getTimeZone(saasTimezone) }
            sdf.format(Date(date))
        } else ""
    }

    fun getDateWithFormat(date: Date?, format: String, timezone: String?): String {
        val lang = Locale.getDefault().language
        // The formatter starts in UTC with the device language, and a non-null timezone then
        // replaces UTC.
        val sdf = utcSdf(format, lang)
        timezone?.let { sdf.timeZone = TimeZone.getTimeZone(timezone) }
        return date?.let { sdf.format(it) } ?: ""
    }

    fun getParamDateV2(date: Date, pattern: String): String {
        // The output is always UTC with English names, whatever the device settings are.
        val sdf = utcSdf(pattern, "en")
        return sdf.format(date)
    }
}
