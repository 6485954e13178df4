/*
 * Lists reservation states; the declared order fixes each constant's ordinal.
 */
package io.solrerio.domain.model

enum class ReservationStatus {
    ONGOING,
    NOT_STARTED,
    ENDED,
    STARTING_SOON,
    CANCELED
}
