/*
 * Pairs a reservation id with a QR string; both properties are private, so other code cannot read
 * them.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class QrCheckInRequest(private val reservationId: Long, private val qr: String)
