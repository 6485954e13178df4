/*
 * Requests a desk reservation; only deskId is required, while start, end, duration and method
 * default to null.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class ReservationDeskRequest (
    val deskId: Long,
    val startTime: String? = null,
    val endTime: String? = null,
    val duration: Int? = null,
    val reservationMethod: String? = null
)
