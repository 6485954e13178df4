/*
 * Requires desk, building and dates; the times and time zone default to null.
 */
package app.param

data class CreateMultiDaysDeskReservationParam(
    val deskId: Long,
    val buildingId: Long,
    val dates: List<String>,
    val fromTime: String? = null,
    val toTime: String? = null,
    val timeZone: String? = null
)
