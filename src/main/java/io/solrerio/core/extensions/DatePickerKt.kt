package io.solrerio.core.extensions

import android.app.DatePickerDialog
import android.content.Context
import java.time.LocalDate

/** Opens a date picker on today and hands the picked date to [onDateSet]. */
fun showDatePicker(
    context: Context,
    onDateSet: (LocalDate) -> Unit
) {
    val today = LocalDate.now()
    // DatePickerDialog counts months from 0, LocalDate from 1.
    DatePickerDialog(
        context,
        { _, year, month, dayOfMonth -> onDateSet(LocalDate.of(year, month + 1, dayOfMonth)) },
        today.year,
        today.monthValue - 1,
        today.dayOfMonth
    ).show()
}
