/*
 * Result of an app version check, including whether an update is required.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

data class VersionCheckResponse(
    val status: String?,
    val code: Int?,
    val message: String?,
    val updateRequired: Boolean?,
)
