/*
 * Declares an empty abstract base class with no members or behavior.
 */
package app.reservation.impl

abstract class ReservationApiBase
