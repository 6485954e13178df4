/*
 * Pairs a RoomReservation with a start date under the ROOM tag; as a data class, equality and
 * hashCode use only startDate and roomReservation.
 */
package io.solrerio.conferencingbooking.legacy.domain.model.homeReservation

import io.solrerio.conferencingbooking.legacy.domain.model.ReservationType
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation

data class RoomReservationType(
    override val startDate: String,
    val roomReservation: RoomReservation
) : BaseReservation(ReservationType.ROOM, startDate)
