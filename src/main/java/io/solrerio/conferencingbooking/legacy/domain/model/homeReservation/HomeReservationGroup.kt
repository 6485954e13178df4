/*
 * Mutable group of desk and room reservations sharing a created and a display date; either list
 * defaults to null rather than empty, so readers must handle both.
 */
package io.solrerio.conferencingbooking.legacy.domain.model.homeReservation

import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation

data class HomeReservationGroup(
    var createdDate: String,
    var displayDate: String,
    var deskReservations: List<DeskReservation>? = null,
    var roomReservations: List<RoomReservation>? = null
)
