/*
 * Holds one required code string, compared by value as a data class.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class WayfinderRequest(
    val code: String
)
