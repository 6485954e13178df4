/*
 * Holds a list of reservations alongside a total row count, both nullable.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation

data class ReservationRoomResponse (
    val totalRow: Int? = null,
    val data: List<Reservation>? = null,
)
