/*
 * Carries the fields of a room reservation request; every field defaults to null, so a caller can
 * fill in any subset.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

import io.solrerio.conferencingbooking.legacy.domain.model.Guest

data class ReservationRoomRequest(
        val roomId : Long? = null,
        val title : String? = null,
        val description : String? = null,
        val startTime : String? = null,
        val endTime : String? = null,
        val attendee : List<Guest>? = null,
        var reservationMethod: String? = null
)
