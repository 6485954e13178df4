/*
 * Converts and compares dates and times across UTC strings, the session's time zone and display
 * patterns. It reads the zone, locale and desk-reservation settings from the injected
 * SharedPreferencesStore on every call, so nothing is cached. Most methods parse with a
 * DateTimeFormatter built from a SolrerioDateFormat pattern, attach a zone, shift the instant with
 * withZoneSameInstant and format again; one convertFormat overload uses SimpleDateFormat instead.
 * Many methods catch failures and return a neutral value (empty string, null, zero, false, or true
 * in isPassedCurrentDate), while others let exceptions propagate. A few methods take "today" from
 * the device zone or UTC rather than the session zone.
 */
package app.datetime

import android.util.Log
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.AppUtils.removeSeconds
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAccessor
import java.time.temporal.TemporalAdjusters
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.logging.Logger

/**
 * Every method reads sessions.timeZone or sessions.locale at call time, so a changed preference
 * applies on the next call; ZoneId.of throws for an invalid stored zone ID, which some methods
 * catch and others pass on.
 */
class DateTimeHelper(private val sessions: SharedPreferencesStore) {

    /**
     * Recomputed on each read; an unresolvable stored zone ID yields null instead of throwing.
     */
    private val currentLocalDate: LocalDate?
        get() {
            return try {
                LocalDate.now(ZoneId.of(sessions.timeZone))
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Only the Korean locale gets its own pattern here; Japanese and every other locale fall back
     * to DdSMMMSyyyy, whereas convertDisplayDateByLocale also has a Japanese branch.
     */
    private val localizedFormat: SolrerioDateFormat
        get() =
            when (sessions.locale) {
                "ko" -> SolrerioDateFormat.YyyySMMSddKR
                else -> SolrerioDateFormat.DdSMMMSyyyy
            }

    /**
     * Keyed by language code only; Korean and Japanese use the same word for singular and plural,
     * so only the English fallback differs between keys, and any unlisted language gets English.
     */
    private fun getLocalizedTimeStrings(locale: Locale): Map<String, String> {
        return when (locale.language) {
            "ko" -> mapOf(
                "hour" to "시간",
                "hours" to "시간",
                "minute" to "분",
                "minutes" to "분"
            )

            "ja" -> mapOf(
                "hour" to "時間",
                "hours" to "時間",
                "minute" to "分",
                "minutes" to "分"
            )

            else -> mapOf(
                "hour" to "hour",
                "hours" to "hours",
                "minute" to "minute",
                "minutes" to "minutes"
            )
        }
    }

    /**
     * ISO_DATE_TIME accepts an offset or zone in the text, but LocalDateTime.parse drops it, so
     * the two values are compared as wall-clock times; e.g. T10:00 to T11:30 gives 90 minutes, an
     * end before the start gives a negative duration, and a parse failure is logged and gives
     * zero.
     */
    fun calculateDurationBetweenUtc(startTimeUtc: String, endTimeUtc: String): Duration {
        return try {
            val formatter = DateTimeFormatter.ISO_DATE_TIME
            val startTime = LocalDateTime.parse(startTimeUtc, formatter)
            val endTime = LocalDateTime.parse(endTimeUtc, formatter)
            Duration.between(startTime, endTime)
        } catch (ex: Exception) {
            Log.e(DateTimeHelper::class.java.simpleName, ex.toString())
            Duration.ofSeconds(0)
        }
    }

    /**
     * Today is taken in the device's default zone, not the session zone; each string must use full
     * month names in the session locale, and any string that fails to parse simply counts as not
     * today.
     */
    fun containsTodayDate(dates: List<String>?): Boolean {
        val todayDate = LocalDate.now(ZoneId.systemDefault())
        val formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale(sessions.locale))
        return dates?.any {
            try {
                LocalDate.parse(it, formatter) == todayDate
            } catch (e: DateTimeParseException) {
                false
            }
        }.orFalse()
    }

    /**
     * Equal patterns return the input untouched without parsing it. Otherwise only date fields are
     * read, with English month names, and the value becomes midnight in the session zone, so any
     * time or zone fields in the output pattern show midnight in that zone; parse errors are not
     * caught.
     */
    fun convertDate(
        dateString: String,
        inputPattern: SolrerioDateFormat,
        outputPattern: SolrerioDateFormat
    ): String {
        return when {
            inputPattern == outputPattern -> dateString
            else -> LocalDate.parse(dateString, DateTimeFormatter.ofPattern(inputPattern.pattern, Locale.ENGLISH))
                .atStartOfDay(ZoneId.of(sessions.timeZone))
                .format(DateTimeFormatter.ofPattern(outputPattern.pattern, Locale.ENGLISH))
        }
    }

    /**
     * Korean and Japanese locales get their own patterns, all others DdSMMMSyyyy; the conversion
     * is delegated to convertDate, so an unparseable date throws.
     */
    fun convertDisplayDateByLocale(date: String, inputPattern: SolrerioDateFormat): String {
        return convertDate(
            date,
            inputPattern,
            when (sessions.locale) {
                "ko" -> SolrerioDateFormat.YyyySMMSddKR
                "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                else -> SolrerioDateFormat.DdSMMMSyyyy

            }
        )
    }

    /**
     * Parses source with the converted pattern as UTC. When format is given, the result is
     * rendered in that pattern and the timezone argument; otherwise it uses localizedFormat. Only
     * ParseException is caught, giving null.
     */
    fun convertFormat(
        source: String,
        converted: SolrerioDateFormat = SolrerioDateFormat.IsoSec,
        format: SolrerioDateFormat? = null,
        specLocale: Locale = Locale(sessions.locale),
        timezone: String = sessions.timeZone
    ): String? {
        try {
            val sdfUTC = SimpleDateFormat(converted.pattern, Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone("UTC") // Parse the date in UTC
            }
            val date: Date? = sdfUTC.parse(source)

            format?.let {
                val sdfDateFormat = SimpleDateFormat(it.pattern, Locale.ENGLISH).apply {
                    timeZone = TimeZone.getTimeZone(timezone)
                }
                // Returning from inside let ends the function, so the localized fallback below
                // runs only when format is null.
                return sdfDateFormat.format(date!!)
            }

            // This formatter sets no time zone, so the UTC instant is rendered in the JVM default
            // zone rather than the session zone or the timezone argument, and month names are
            // always English.
            return SimpleDateFormat(
                localizedFormat.pattern,
                Locale.ENGLISH
            ).format(date!!)
        } catch (e: ParseException) {
            Logger.getLogger(DateTimeHelper::class.java.name)
                .info("Failed to convert ISOTimeToDate: ${e.localizedMessage}")
        }
        return null
    }

    /**
     * Reads the adjusted wall-clock value in the session zone and emits the same instant in UTC;
     * e.g. with Asia/Seoul (UTC+9), hour 9 becomes 00 on the same day, while hour 8 becomes 23 on
     * the previous day. Nanoseconds are kept because only hour, minute and second are replaced,
     * and an out-of-range hour throws uncaught.
     */
    fun convertLocalDateTimeToUtc(
        localDateTime: LocalDateTime,
        hour: Int? = null,
        minute: Int? = null,
        second: Int? = null
    ): String {
        // An invalid stored zone ID throws here; nothing in this method catches it.
        val timezoneId = ZoneId.of(sessions.timeZone)

        // Set hour, minute, and second, defaulting to zero
        val adjustedDateTime = localDateTime
            .withHour(AppUtils.orZero(hour))
            .withMinute(AppUtils.orZero(minute))
            .withSecond(AppUtils.orZero(second))

        // Convert to UTC
        val zonedDateTime = adjustedDateTime.atZone(timezoneId).withZoneSameInstant(ZoneOffset.UTC)

        // Format the date to the desired format
        val formatter = DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern)

        return zonedDateTime.format(formatter)
    }

    /**
     * The time is joined to today's date from the system default zone, not the session zone. A
     * null format makes ofPattern throw, which the catch turns into null, like any parse failure.
     */
    fun convertTimeToLocalDateTime(
        timeString: String,
        format: SolrerioDateFormat? = SolrerioDateFormat.HHmmss
    ): LocalDateTime? {
        return try {
            val formatter = DateTimeFormatter.ofPattern(format?.pattern)
            val localTime = LocalTime.parse(timeString, formatter)
            LocalDateTime.of(LocalDate.now(), localTime)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the time as wall-clock in the session zone today and returns it in UTC; e.g. with
     * Asia/Tokyo (UTC+9), 09:30:00 becomes 00:30 UTC the same day and 08:00:00 becomes 23:00 UTC
     * the previous day. Any failure returns an empty string.
     */
    fun convertTimeToUTC(
        time: String,
        input: SolrerioDateFormat = SolrerioDateFormat.HHmmss
    ): String {

        return try {
            val formatter = DateTimeFormatter.ofPattern(input.pattern, Locale.ENGLISH)
            val localTime = LocalTime.parse(time, formatter)

            // Combine today's date in the session time zone with the given time
            val zoneId = ZoneId.of(sessions.timeZone)
            // Today's date is taken in the session zone, so the offset used is the one in force on
            // that local day, which matters around daylight-saving changes.
            val zonedDateTime =
                LocalDateTime.of(ZonedDateTime.now(zoneId).toLocalDate(), localTime)
                    .atZone(zoneId)

            // Convert to UTC
            zonedDateTime
                .withZoneSameInstant(ZoneOffset.UTC)
                .format(
                    DateTimeFormatter.ofPattern(
                        SolrerioDateFormat.IsoSec.pattern,
                        Locale(sessions.locale)
                    )
                )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The parsed value is treated as UTC and converted to session-zone wall-clock time, with the
     * device default locale used for parsing. A pattern with only date fields gives midnight. When
     * the hour is present, LocalDateTime.from still needs date fields, or it throws a
     * DateTimeException that ends in null. A null format throws NullPointerException, which is not
     * caught here.
     */
    fun convertToLocalDateTime(
        dateString: String,
        format: SolrerioDateFormat? = SolrerioDateFormat.HHmmss
    ): LocalDateTime? {
        return try {
            val formatter = DateTimeFormatter.ofPattern(format?.pattern, Locale.getDefault())
            val temporalAccessor = formatter.parse(dateString)

            // Wrapped so the accessor can be tested through query; HOUR_OF_DAY is supported only
            // when the pattern produced a time field.
            fun isHourOfDaySupported(accessor: TemporalAccessor): Boolean {
                return accessor.isSupported(ChronoField.HOUR_OF_DAY)
            }

            val dateTime =
                if (temporalAccessor.query { isHourOfDaySupported(it) }) LocalDateTime.from(
                    temporalAccessor
                ) else LocalDate.from(
                    temporalAccessor
                ).atStartOfDay()

            // E.g. 23:00 UTC with session zone Asia/Seoul becomes 08:00 on the next day.
            ZonedDateTime.of(dateTime, ZoneOffset.UTC)
                .withZoneSameInstant(ZoneId.of(sessions.timeZone)).toLocalDateTime()
        } catch (e: DateTimeException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Signed count from today in the session zone to the ISO date: tomorrow gives 1 and yesterday
     * gives -1. A parse failure or a bad zone returns 0, the same as today.
     */
    fun daysBetweenGivenDateAndToday(dateString: String): Int {
        try {
            val formatter = DateTimeFormatter.ISO_DATE
            val date = LocalDate.parse(dateString, formatter)

            val currentDate = LocalDate.now(ZoneId.of(sessions.timeZone))

            return ChronoUnit.DAYS.between(currentDate, date).toInt()
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * The session zone only fixes the start point; after shifting to UTC the instant equals now
     * plus additionalMinutes, and a negative value goes back. A bad zone ID or output pattern
     * yields an empty string.
     */
    fun getCurrentDateTimeInUTC(
        additionalMinutes: Long = 0,
        outputPattern: String = SolrerioDateFormat.IsoSec.pattern
    ): String {
        return try {
            ZonedDateTime
                .now(ZoneId.of(sessions.timeZone))
                .plusMinutes(additionalMinutes)
                .withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern(outputPattern))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Minutes are added to the wall-clock value after the zone is dropped, so across a
     * daylight-saving change this is clock arithmetic, not elapsed time; a bad zone throws.
     */
    fun getCurrentLocalDateTime(additionalMinutes: Long = 0): LocalDateTime {
        return ZonedDateTime.now(ZoneId.of(sessions.timeZone)).toLocalDateTime()
            .plusMinutes(additionalMinutes)
    }

    /**
     * For Korean and Japanese locales the locale pattern always overrides a passed format; other
     * locales use format or DdSMmmmSyyyy. The value is formatted as given, without any zone shift,
     * using English month names.
     */
    fun getDisplayDateByLocale(
        time: LocalDateTime? = null,
        format: SolrerioDateFormat? = null
    ): String {
        val localDateTime = time ?: getCurrentLocalDateTime()

        val newFormat = when (sessions.locale) {
            "ko" -> SolrerioDateFormat.YyyySMMSddKR
            "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
            else -> format ?: SolrerioDateFormat.DdSMmmmSyyyy
        }

        return convertFormat(localDateTime, newFormat)
    }

    /**
     * Both ends are truncated to whole minutes before counting, so seconds never round up; e.g.
     * 10:00:59 to 11:30:10 counts 10:00 to 11:30, which is 90 minutes and gives "1 hour 30
     * minutes".
     */
    fun getDuration(startDateTime: LocalDateTime, endDateTime: LocalDateTime): String {
        val truncatedStartDateTime = startDateTime.truncatedTo(ChronoUnit.MINUTES)
        val truncatedEndDateTime = endDateTime.truncatedTo(ChronoUnit.MINUTES)
        val duration = ChronoUnit.MINUTES.between(truncatedStartDateTime, truncatedEndDateTime)

        // Calculate hours and minutes
        val hours = duration / 60
        val minutes = duration % 60
        val timeStrings = getLocalizedTimeStrings(Locale(sessions.locale))
        // The singular key is used only for exactly 1, e.g. 61 minutes gives "1 hour 1 minute"; in
        // Korean and Japanese both keys give the same word.
        val hoursString = timeStrings[if (hours == 1L) "hour" else "hours"]
        val minutesString = timeStrings[if (minutes == 1L) "minute" else "minutes"]
        return when {
            // Whole hours drop the minutes part, e.g. 120 gives "2 hours"; under one hour only
            // minutes are shown, and zero gives "0 minutes".
            hours > 0 && minutes == 0L -> "$hours $hoursString"
            hours > 0 -> "$hours $hoursString $minutes $minutesString"
            else -> "$minutes $minutesString"
        }
    }

    // Return the end date of the week (Saturday)
    fun getEndOfWeek(date: LocalDateTime): LocalDateTime {
        // nextOrSame leaves a Saturday unchanged and otherwise moves forward; the time of day is
        // kept.
        val dayOfWeek = TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY)
        return date.with(dayOfWeek)
    }

    fun getFormattedCurrentLocalTime(additionalMinutes: Long = 0): String {
        val time = ZonedDateTime.now(
            ZoneId.of(sessions.timeZone)
        ).toLocalDateTime().plusMinutes(
            additionalMinutes
        )
        // Formatted as a wall-clock value without a zone shift, since the zone was already applied
        // by taking now in the session zone.
        return convertFormat(time, SolrerioDateFormat.HHmm)
    }

    //Time
    fun getFormattedTime(additionalSeconds: Long?): String {
        // Adds seconds rather than minutes, with null counted as zero, and formats in the default
        // locale.
        return ZonedDateTime.now(ZoneId.of(sessions.timeZone))
            .plusSeconds(
                additionalSeconds ?: 0
            ).format(
                DateTimeFormatter.ofPattern(SolrerioDateFormat.HHmm.pattern)
            )
    }

    // Return the start date of the week (Sunday)
    fun getStartOfWeek(date: LocalDateTime): LocalDateTime {
        // DayOfWeek.value runs from Monday = 1 to Sunday = 7, so modulo 7 maps Sunday to 0 and
        // Saturday to 6. Subtracting that many days reaches the same or previous Sunday, e.g. a
        // Wednesday (3) goes back 3 days; the time is unchanged.
        val dayOfWeek = date.dayOfWeek.value % 7
        return date.minusDays(dayOfWeek.toLong())
    }

    /**
     * The string is read as UTC (any offset in it is ignored), moved to the session zone and
     * compared with now there. A moment equal to now is not passed, and parse or zone failures
     * return false.
     */
    fun hasPassed(utcDateString: String): Boolean {
        return try {
            val formatter = DateTimeFormatter.ISO_DATE_TIME
            val zonedDateTime = LocalDateTime.parse(utcDateString, formatter)
                .atZone(ZoneId.of("UTC"))
                .withZoneSameInstant(ZoneId.of(sessions.timeZone))

            val currentDateTime = LocalDateTime.now(ZoneId.of(sessions.timeZone))
            currentDateTime.isAfter(zonedDateTime.toLocalDateTime())
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Month names follow the session locale, but today comes from the device zone. Only
     * DateTimeParseException is caught, so an invalid pattern throws IllegalArgumentException to
     * the caller.
     */
    fun isDateToday(dateString: String, pattern: SolrerioDateFormat): Boolean =
        try {
            val formatter = DateTimeFormatter.ofPattern(pattern.pattern, Locale(sessions.locale))
            val inputDate = LocalDate.parse(dateString, formatter)
            val currentDate = LocalDate.now(ZoneId.systemDefault())

            inputDate.isEqual(currentDate)
        } catch (e: DateTimeParseException) {
            // Handle parsing error
            false
        }

    /**
     * atZone followed by toLocalDate does not shift the value, so the date part of secondDateTime
     * is used as is. The test is strictly before, so the same day gives false, as does any
     * failure.
     */
    fun isFirstDateBeforeSecondDate(firstDateString: String, secondDateTime: LocalDateTime): Boolean {
        return try {
            val firstDate = LocalDate.parse(firstDateString, DateTimeFormatter.ISO_DATE)

            secondDateTime.atZone(ZoneId.of(sessions.timeZone)).toLocalDate().let {
                firstDate.isBefore(it)
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Strictly earlier than now in the session zone plus days; a negative days value looks back.
     */
    fun isGivenDateBeforeCurrentPlusDays(givenDate: LocalDateTime, days: Int): Boolean {
        val currentDatePlusDays = getCurrentLocalDateTime().plusDays(days.toLong())
        return givenDate.isBefore(currentDatePlusDays)
    }

    /**
     * Failures report true, the opposite default to hasPassed. A date equal to today in the
     * session zone is not passed.
     */
    fun isPassedCurrentDate(dateString: String): Boolean {
        return try {
            val date = LocalDate.parse(dateString, DateTimeFormatter.ISO_DATE)
            val currentDateTimeZ = ZonedDateTime.now(ZoneId.of(sessions.timeZone)).toLocalDate()
            date.isBefore(currentDateTimeZ)
        } catch (ex: Exception) {
            true
        }
    }

    /**
     * Today is taken in UTC, not in the session zone; e.g. at 08:00 in Asia/Tokyo it is still the
     * previous day in UTC, so the local date of that morning gives false.
     */
    fun isToday(dateTime: LocalDateTime): Boolean {
        val today = LocalDateTime.now(ZoneOffset.UTC).toLocalDate()
        return dateTime.toLocalDate().isEqual(today)
    }

    fun replaceDateInLocalDateTime(newDate: LocalDate, dateTime: LocalDateTime): LocalDateTime {
        val time = dateTime.toLocalTime()
        return LocalDateTime.of(newDate, time)
    }

    /**
     * A null time returns null before anything is parsed. newTimeString must match HH:mm exactly
     * ("9:05" throws an uncaught DateTimeParseException), and seconds and nanoseconds become zero.
     */
    fun replaceTime(time: LocalDateTime?, newTimeString: String): LocalDateTime? {
        if (time == null) return null

        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        val newTime = LocalTime.parse(newTimeString, formatter)

        return LocalDateTime.of(time.toLocalDate(), newTime)
    }

    /**
     * Copies hour through nanosecond of now in the session zone onto the given date.
     */
    fun replaceTimeWithCurrentTime(dateTime: LocalDateTime): LocalDateTime {
        val currentTime =
            ZonedDateTime.now(ZoneId.of(sessions.timeZone)).toLocalTime()
        return dateTime
            .withHour(currentTime.hour)
            .withMinute(currentTime.minute)
            .withSecond(currentTime.second)
            .withNano(currentTime.nano)
    }

    /**
     * Any date that is not today, including an unparseable one, since isToday returns false then,
     * is accepted at once. Only today's date is checked against the user's daily start and end
     * times in the session zone.
     */
    fun withinBookingPeriod(
        dateString: String,
        inputPattern: SolrerioDateFormat = SolrerioDateFormat.DdSMmmmSyyyy
    ): Boolean {
        // Resolves to the private String overload, which compares against today in the session
        // zone.
        val isToday = isToday(dateString, inputPattern)

        isToday.not().let {
            if (it) {
                return true
            }
        }

        // No locale is given, so month names are parsed in the device default locale.
        val dateFormatter = DateTimeFormatter.ofPattern(inputPattern.pattern)
        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
        val currentDate = LocalDate.parse(dateString, dateFormatter)
        // Requires a user with a desk reservation setting; otherwise null reaches LocalTime.parse,
        // which throws, and nothing here catches it.
        val startTime = LocalTime.parse(
            sessions.user?.deskReservationSetting?.dailyStartTime?.removeSeconds(),
            timeFormatter
        )
        val endTime = LocalTime.parse(
            sessions.user?.deskReservationSetting?.dailyEndTime?.removeSeconds(),
            timeFormatter
        )

        val zoneId = ZoneId.of(sessions.timeZone)
        val startDateTime = ZonedDateTime.of(currentDate, startTime, zoneId)
        val endDateTime = ZonedDateTime.of(currentDate, endTime, zoneId)
        val currentDateTime = ZonedDateTime.now(zoneId)

        // Both bounds are inclusive: with 09:00 to 18:00, exactly 18:00:00 is within and 18:00:01
        // is not. An end earlier than the start admits no moment.
        return currentDateTime.isBefore(startDateTime).not() and currentDateTime.isAfter(endDateTime).not()
    }

    /**
     * Appending " 00:00" to the text and " HH:mm" to the pattern gives ZonedDateTime.parse a time,
     * and withZone supplies the session zone. Only parse errors are caught and logged; a bad zone
     * ID propagates.
     */
    private fun isToday(s: String, format: SolrerioDateFormat): Boolean {
        return try {
            val timeZone = ZoneId.of(sessions.timeZone)
            val convertedDateToSolrerio = ZonedDateTime.parse(
                "$s 00:00",
                DateTimeFormatter.ofPattern(format.pattern + " HH:mm").withZone(timeZone)
            )

            val currentDate = ZonedDateTime.now(timeZone).toLocalDate()
            convertedDateToSolrerio.toLocalDate().isEqual(currentDate)
        } catch (e: DateTimeParseException) {
            AppLogger.e("e:$e")
            false
        }
    }

    /**
     * Takes the date from the first argument and the full time, nanoseconds included, from the
     * second.
     */
    fun replaceDateInLocalDateTime(
        selectedDate: LocalDateTime,
        selectedTime: LocalDateTime
    ): LocalDateTime {
        val date = selectedDate.toLocalDate()
        val time = selectedTime.toLocalTime()
        return LocalDateTime.of(date, time)
    }

    //MARK Date & Time
    fun convertTimeToLocalDateTime(
        dateString: String,
        dateFormat: SolrerioDateFormat,
        timeString: String
    ): LocalDateTime? {
        // The date is parsed with English month names and the time must be HH:mm. atZone followed
        // by toLocalDateTime returns the same wall-clock value, except in a daylight-saving gap
        // where it moves forward; any failure gives null.
        return try {
            val date = LocalDate.parse(dateString,
                DateTimeFormatter.ofPattern(dateFormat.pattern, Locale.ENGLISH))
            val time = LocalTime.parse(timeString,
                DateTimeFormatter.ofPattern("HH:mm"))
            val dateTime = LocalDateTime.of(date, time)
            dateTime.atZone(ZoneId.of(sessions.timeZone)).toLocalDateTime()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Replaces all four time fields, so the result carries the new time exactly while keeping the
     * date.
     */
    fun replaceTime(dateTime: LocalDateTime, newLocalTime: LocalTime): LocalDateTime {
        return dateTime
            .withHour(newLocalTime.hour)
            .withMinute(newLocalTime.minute)
            .withSecond(newLocalTime.second)
            .withNano(newLocalTime.nano)
    }

    /**
     * With toUTC false, the wall-clock value is formatted with the session zone attached, so any
     * zone or offset fields show that zone; with true, it is first moved to the same instant in
     * UTC. Failures give an empty string.
     */
    fun convertFormat(
        date: LocalDateTime,
        format: SolrerioDateFormat? = null,
        toUTC: Boolean = false
    ): String {
        return try {
            val zoneId = ZoneId.of(sessions.timeZone)
            val zonedDateTime = if (toUTC) date.atZone(
                zoneId
            ).withZoneSameInstant(
                ZoneId.of("UTC")
            ) else date.atZone(
                zoneId
            )

            val pattern = format?.pattern ?: SolrerioDateFormat.IsoSec.pattern
            zonedDateTime.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH))
        } catch (e: Exception) {
            ""
        }
    }

    //UTC
    fun hasPassed(localDateTime: LocalDateTime): Boolean {
        // Converting both sides to UTC compares instants, so the result does not depend on the
        // device zone; an invalid session zone returns false.
        return try {
            val localZonedDate = localDateTime.atZone(ZoneId.of(sessions.timeZone))
            val zonedDateTime = localZonedDate.withZoneSameInstant(ZoneId.of("UTC"))

            val currentDateTime = LocalDateTime.now(ZoneId.of("UTC"))
            currentDateTime.isAfter(zonedDateTime.toLocalDateTime())
        } catch (e: Exception) {
            false
        }

    }

    //String
    fun convertFormat(utc: String, outputPattern: SolrerioDateFormat): String {
        // The text must match IsoSec; withZone supplies UTC when it carries no zone. E.g. 15:00
        // UTC appears as 00:00 on the next day for Asia/Seoul.
        return try {
            val zonedDateTimeUtc = ZonedDateTime.parse(
                utc,
                DateTimeFormatter.ofPattern(SolrerioDateFormat.IsoSec.pattern, Locale.ENGLISH)
                    .withZone(ZoneOffset.UTC)
            )
            zonedDateTimeUtc.withZoneSameInstant(ZoneId.of(sessions.timeZone))
                .format(DateTimeFormatter.ofPattern(outputPattern.pattern, Locale.ENGLISH))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The date becomes midnight in the session zone; only time or zone fields in the output
     * pattern depend on that.
     */
    fun convertFormat(date: LocalDate, outputPattern: SolrerioDateFormat): String {
        return try {
            date.atStartOfDay(ZoneId.of(sessions.timeZone))
                .format(DateTimeFormatter.ofPattern(outputPattern.pattern, Locale.ENGLISH))
        } catch (e: Exception) {
            ""
        }
    }

    //LocalTime
    fun convertFormat(utcTime: String): LocalTime? {
        // ISO_LOCAL_DATE_TIME rejects text with an offset. The UTC value is moved to the session
        // zone, and only the time of day is returned; the date is dropped.
        return try {
            LocalDateTime.parse(utcTime, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                .atZone(ZoneId.of("UTC")).withZoneSameInstant(
                    ZoneId.of(sessions.timeZone)
                ).toLocalTime()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Converts session-local input to UTC. The H and m checks pick the branch, and month fields
     * use uppercase M, so date-only patterns take the LocalDate branch, e.g. midnight in
     * Asia/Seoul becomes 15:00 UTC on the previous day.
     */
    fun convertFormat(
        dateTimeString: String,
        inputPattern: SolrerioDateFormat,
        outputPattern: SolrerioDateFormat
    ): String {
        return try {
            val formatter = DateTimeFormatter.ofPattern(inputPattern.pattern, Locale.ENGLISH)
            val dateTime = when {
                inputPattern.pattern.contains("H") || inputPattern.pattern.contains("m") ->
                    LocalDateTime.parse(dateTimeString, formatter)

                else -> LocalDate.parse(dateTimeString, formatter).atStartOfDay()
            }.atZone(ZoneId.of(sessions.timeZone)).withZoneSameInstant(ZoneId.of("UTC"))

            val outputFormatter = DateTimeFormatter.ofPattern(outputPattern.pattern, Locale.ENGLISH)
            dateTime.format(outputFormatter)
        } catch (e: Exception) {
            Log.e(DateTimeHelper::class.java.simpleName, e.toString())
            ""
        }
    }

    /**
     * Pure reformatting without zones: date fields are parsed and emitted again, so an output
     * pattern with time fields fails to format and returns an empty string. Kotlin prefers the
     * candidate that needs no default argument, so a three-argument call resolves to the overload
     * above, and this one is chosen only when toUTC is named.
     */
    fun convertFormat(
        dateString: String,
        inputPattern: SolrerioDateFormat,
        outputPattern: SolrerioDateFormat,
        toUTC: Boolean = true
    ): String {
        return try {
            LocalDate.parse(
                dateString,
                DateTimeFormatter.ofPattern(inputPattern.pattern, Locale.ENGLISH)
            ).format(DateTimeFormatter.ofPattern(outputPattern.pattern, Locale.ENGLISH))
        } catch (e: Exception) {
            Log.d(DateTimeHelper::class.java.simpleName, e.toString())
            ""
        }
    }

    //LocalDateTime
    fun convertFormat(dateTime: LocalDateTime, targetFormat: SolrerioDateFormat): String =
        dateTime.format(DateTimeFormatter.ofPattern(targetFormat.pattern, Locale.ENGLISH))

    /**
     * Region-based zone IDs, in the form ZoneId.of accepts.
     */
    companion object {
        private const val KOREA_TIME_ZONE = "Asia/Seoul"
        private const val JAPAN_TIME_ZONE = "Asia/Tokyo"
        private const val SG_TIME_ZONE = "Asia/Singapore"
    }
}
