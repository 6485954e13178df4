/*
 * Wraps one required, non-null email string that can be reassigned later.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class EmailRequest(var email: String)
