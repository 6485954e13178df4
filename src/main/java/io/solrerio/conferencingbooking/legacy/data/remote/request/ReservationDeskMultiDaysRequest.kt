/*
 * Requests one desk on a list of dates, all sharing one from/to time range and time zone.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class ReservationDeskMultiDaysRequest(
    val name: String,
    val deskId: Long,
    val buildingId: Long,
    val dates: List<String>,
    val fromTime: String,
    val toTime: String,
    val timeZone: String
)
