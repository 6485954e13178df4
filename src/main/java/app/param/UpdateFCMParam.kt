package app.param

/**
 * Property names stay snake_case; both the token and the MAC address may be null.
 */
data class UpdateFCMParam(
    val fcm_token: String?,
    val mac_address: String?
)
