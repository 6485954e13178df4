/*
 * Holds room reservation fields, each nullable and null by default except the required
 * hideEventTitle.
 */
package app.param

import io.solrerio.domain.model.Participant

/**
 * reservationMethod is a var, so it can be changed after construction.
 */
data class CreateRoomReservationParam(
    val roomId: Long? = null,
    val title: String? = null,
    val description: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val attendee: List<Participant>? = null,
    var reservationMethod: String? = null,
    val hideEventTitle: Boolean
)
