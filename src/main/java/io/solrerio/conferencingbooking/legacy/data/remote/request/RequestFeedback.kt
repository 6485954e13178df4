/*
 * Holds feedback with an optional message and a rating that defaults to zero.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class RequestFeedback (var message: String? = null, var rating: Int = 0)
