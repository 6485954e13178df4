/*
 * Opens a 24-hour time picker dialog preset from an "HH:mm" string and passes the chosen time to
 * onTimeSet as an "HH:mm" string.
 */
package io.solrerio.core.extensions

import android.app.TimePickerDialog
import android.content.Context
import java.time.LocalTime
import java.time.format.DateTimeFormatter

fun showTimePicker(
    context: Context,
    initialTime: String? = null,
    onTimeSet: (String) -> Unit
) {
    // Falls back to the current time when the initial value is missing or malformed
    val calendar = try {
        LocalTime.parse(
            initialTime,
            DateTimeFormatter.ofPattern("HH:mm")
        )
    } catch (e: Exception) {
        LocalTime.now()
    }

    val hour = calendar.hour
    val minute = calendar.minute

    TimePickerDialog(
        context,
        { _, selectedHour, selectedMinute ->
            val formattedTime = String.format("%02d:%02d", selectedHour, selectedMinute)
            // The time was zero-padded above, so hour 9 and minute 5 arrive as "09:05".
            onTimeSet(formattedTime)
        },
        hour,
        minute,
        true
    ).show()
}
