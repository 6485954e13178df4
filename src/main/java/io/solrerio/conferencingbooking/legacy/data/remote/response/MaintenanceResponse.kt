/*
 * Holds a maintenance reply's status code, message and uptime, each nullable.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

data class MaintenanceResponse(
    val statusCode: Int?,
    val message: String?,
    val uptime: Long?
)
