/*
 * Groups desk and room reservations under one id and timestamp.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

/**
 * Not Parcelable; both lists start empty and mutable.
 */
data class ReservationGroup(
        var id: String = "",
        var timestamp: String = "",
        var deskReservations: MutableList<Reservation> = emptyList<Reservation>().toMutableList(),
        var roomReservations: MutableList<Reservation> = emptyList<Reservation>().toMutableList()
)
