package io.solrerio.domain.model

/**
 * A new entry breaks any exhaustive when over this type that lacks an else branch.
 */
enum class ReservationType {
    ROOM, // Room reservations
    DESK  // Desk reservations
}
