/*
 * Pairs a reservation id with a QR string, both held as private properties.
 */
package app.param

data class CheckInQrParam(
    private val reservationId: Long,
    private val qr: String
)
