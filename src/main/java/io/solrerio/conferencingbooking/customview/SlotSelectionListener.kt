/*
 * Callback contract for a chosen slot: its number, weekday and time labels, and its local start
 * and end date-times.
 */
package io.solrerio.conferencingbooking.customview

import java.time.LocalDateTime

interface SlotSelectionListener {
    fun onSlotChosen(
        slotNumber: Int,
        weekday: String,
        time: String,
        startLocal: LocalDateTime,
        endLocal: LocalDateTime
    )
}
