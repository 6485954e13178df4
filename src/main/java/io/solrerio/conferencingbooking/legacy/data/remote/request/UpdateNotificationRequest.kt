/*
 * Wraps one nullable status string, which stays null unless a caller sets it.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class UpdateNotificationRequest(val status: String? = null)
