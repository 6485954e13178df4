/*
 * Reservation entry holding only a start date, tagged ReservationType.DATE; it passes the same
 * startDate up to the base.
 */
package io.solrerio.conferencingbooking.legacy.domain.model.homeReservation

import io.solrerio.conferencingbooking.legacy.domain.model.ReservationType

data class DateReservationType(
    override val startDate: String
) : BaseReservation(ReservationType.DATE, startDate)
