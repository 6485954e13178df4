/*
 * Reservation update fields, each nullable, with attendees given as a list of Participant.
 */
package app.param

import io.solrerio.domain.model.Participant

data class UpdateRoomReservationParam(
    val roomId     : Long?,
    val title      : String?,
    val description: String?,
    val startTime  : String?,
    val endTime    : String?,
    val attendee  : List<Participant>?
)
