/*
 * Enumerates the three kinds a reservation can be: date, desk or room.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

/**
 * Reservation type
 */
enum class ReservationType {
    DATE,
    DESK,
    ROOM
}
