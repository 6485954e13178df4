/*
 * Exposes one shared ReservationApiBase instance as a Kotlin object.
 */
package app.reservation.impl

object ReservationApiImpl : ReservationApiBase()
