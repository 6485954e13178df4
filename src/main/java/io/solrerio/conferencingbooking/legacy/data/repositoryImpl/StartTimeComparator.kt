/*
 * Orders room reservations by startTimeDate through compareValues, which ranks a null before any
 * non-null value.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import kotlin.comparisons.compareValues

object StartTimeComparator : Comparator<RoomReservation> {
    override fun compare(room1: RoomReservation, room2: RoomReservation): Int {
        return compareValues(room1.startTimeDate, room2.startTimeDate)
    }
}
