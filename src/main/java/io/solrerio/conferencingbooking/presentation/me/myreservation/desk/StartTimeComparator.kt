/*
 * Orders desk reservations by startTime using compareValues, so a null start time sorts first.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation.desk

import io.solrerio.domain.model.DeskReservation

class StartTimeComparator : Comparator<DeskReservation> {
    override fun compare(o1: DeskReservation, o2: DeskReservation): Int {
        return compareValues(o1.startTime, o2.startTime)
    }
}
