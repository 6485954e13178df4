package io.solrerio.core.customview.calendarorganization.view

/** One column of the [WeekView]: a room, its booking lead time and whether it needs approval. */
data class Room2(
    val id: Long,
    val name: String,
    val minBookingLeadTimeMinute: Int,
    val requiredApproval: Boolean
)
