package io.solrerio.conferencingbooking.legacy.domain.model

/**
 * Enum class to represent reservation status
 */
enum class ReservationStatus {
    /**
     * Declaration order sets ordinal and compareTo, so reordering these entries changes any
     * sorting by status.
     */
    ONGOING,     // Currently in progress
    NOT_STARTED, // Hasn't started yet
    ENDED        // Already finished
}
