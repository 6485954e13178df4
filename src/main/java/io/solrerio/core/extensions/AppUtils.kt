package io.solrerio.core.extensions

import android.content.Context
import android.util.TypedValue
import com.google.gson.Gson
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object AppUtils {

    fun String.isUrl(): Boolean {
        val isLink = listOf("http://", "https://").any { this.startsWith(it) }
        return isLink
    }

    fun <T> orEmpty(list: List<T>?): List<T> = list ?: emptyList()

    /**
     * Malformed JSON yields null after printing the stack trace; type carries the generic element
     * type that a Class cannot.
     */
    fun <T> String.mapJsonToList(type: Type): T? {
        return try {
            val gson = Gson()
            val result = gson.fromJson<T>(this, type)
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T> String.mapJsonToObject(cls: Class<T>): T? {
        return try {
            val gson = Gson()
            val result = gson.fromJson<T>(this, cls)
            result
        } catch (e: Exception) {
            null
        }
    }

    fun minutesToSeconds(minutes: Long): Long {
        return minutes * 60
    }

    fun orFalse(b: Boolean?): Boolean = b ?: false

    fun orTrue(b: Boolean?): Boolean = b ?: true

    fun orZero(f: Float?): Float = f ?: 0f

    fun orZero(l: Long?): Long = l ?: 0

    fun orZero(i: Int?): Int = i ?: 0

    fun orZero(d: Double?): Double = d ?: 0.0

    /** The same, in the extension form that most callers use (`count.orZero()`). */
    @JvmName("orZeroFloat")
    fun Float?.orZero(): Float = orZero(this)

    @JvmName("orZeroLong")
    fun Long?.orZero(): Long = orZero(this)

    @JvmName("orZeroInt")
    fun Int?.orZero(): Int = orZero(this)

    @JvmName("orZeroDouble")
    fun Double?.orZero(): Double = orZero(this)

    fun String.capitalizeFirstLetter(): String {
        return if (isNotEmpty()) {
            this[0].uppercaseChar() + substring(1).lowercase()
        } else {
            this
        }
    }

    fun String.removeSeconds(): String {
        // Only an eight-character "HH:mm:ss" string is trimmed, e.g. "09:30:00" becomes "09:30";
        // other lengths pass through.
        return if (length == 8) {
            dropLast(3)
        } else {
            this
        }
    }

    /**
     * toInt() truncates, e.g. 3 dp at density 1.5 gives 4.5, so 4.
     */
    fun toDp(value: Int, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }


    fun String.toLocalDateTime(): LocalDateTime {
        return LocalDateTime.parse(
            this,
            DateTimeFormatter.ISO_LOCAL_DATE_TIME
        )
    }

    fun orMidnight(time: String?): String {
        return time ?: "23:59"
    }


    fun String.withoutSymbol(): String {
        // Each other character becomes one space.
        return Regex("[^a-zA-Z0-9\\s]").replace(this, " ")
    }

    fun toOrdinalNumber(day: Int): String {
        // 11, 12 and 13 take "th" despite ending in 1, 2 or 3, e.g. 12th but 21st.
        if (day in 11..13)
            return "${day}th"
        return when (day % 10) {
            1 -> "${day}st"
            2 -> "${day}nd"
            3 -> "${day}rd"
            else -> "${day}th"
        }
    }
}
