/*
 * Orders reservations by ascending startTime using its natural ordering through compareValues.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import io.solrerio.conferencingbooking.legacy.domain.model.Reservation

internal class StartTimeComparator : Comparator<Reservation> {
    override fun compare(o1: Reservation, o2: Reservation): Int = compareValues(o1.startTime, o2.startTime)
}
