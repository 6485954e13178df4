package io.solrerio.core.extensions

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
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

/**
 * Hands a date picked in a DatePickerDialog to a date callback such as [showDatePicker]'s, which
 * takes a LocalDate (the picker's month counts from 0).
 */
@Suppress("UNCHECKED_CAST")
fun Function1<*, *>.notifyDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
    (this as (LocalDate) -> Unit)(LocalDate.of(year, month + 1, dayOfMonth))
}
