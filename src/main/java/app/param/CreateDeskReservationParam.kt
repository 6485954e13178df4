/*
 * Requires a desk id; the times, duration and method default to null.
 */
package app.param

data class CreateDeskReservationParam(
    val deskId: Long,
    val startTime: String? = null,
    val endTime: String? = null,
    val duration: Int? = null,
    val reservationMethod: String? = null
)
