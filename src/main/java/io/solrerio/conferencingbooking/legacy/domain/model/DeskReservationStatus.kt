/*
 * Lists the check-in states of a desk reservation; it holds no data.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

enum class DeskReservationStatus {
    CHECKIN_NOT_REQUIRED,
    CHECKIN_UNAVAILABLE,
    CHECKIN_AVAILABLE,
    CHECKED_IN,
    ON_GOING
}
