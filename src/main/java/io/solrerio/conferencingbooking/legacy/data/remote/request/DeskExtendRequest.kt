package io.solrerio.conferencingbooking.legacy.data.remote.request

/**
 * Request body naming a desk reservation and the duration to extend it by.
 */
data class DeskExtendRequest(
    val deskReservationId: Long,
    val duration: Long
)
