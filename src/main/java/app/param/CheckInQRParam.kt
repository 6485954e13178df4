package app.param

/**
 * Both properties are private, so other code cannot read them.
 */
data class CheckInQRParam(
    private val reservationId: Long,
    private val qr: String
)
