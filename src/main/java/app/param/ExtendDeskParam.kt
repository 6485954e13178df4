/*
 * Pairs a desk reservation ID with a duration, and both are required non-null values.
 */
package app.param

data class ExtendDeskParam(
    val deskReservationId: Long,
    val duration: Long
)
