/*
 * Carries an optional from and to pair, both null by default.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class DeskReservationParam(
    val from: String? = null,
    val to: String? = null
)
