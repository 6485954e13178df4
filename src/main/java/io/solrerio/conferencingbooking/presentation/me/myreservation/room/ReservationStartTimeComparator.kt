/*
 * Orders room reservations by start time, earliest first; compareValues places null values before
 * any other value.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.room

import io.solrerio.domain.model.RoomReservation

class ReservationStartTimeComparator : Comparator<RoomReservation> {
    override fun compare(a: RoomReservation, b: RoomReservation): Int = compareValues(a.startTime, b.startTime)
}
