/*
 * Pairs a DeskReservation with a start date under the DESK tag; as a data class, equality and
 * hashCode use only startDate and deskReservation.
 */
package io.solrerio.conferencingbooking.legacy.domain.model.homeReservation

import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.ReservationType

data class DeskReservationType(
    override val startDate: String,
    val deskReservation: DeskReservation
) : BaseReservation(ReservationType.DESK, startDate)
