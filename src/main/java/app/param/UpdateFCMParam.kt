package app.param

import com.google.gson.annotations.SerializedName

/**
 * Sent as fcm_token and mac_address; both the token and the MAC address may be null.
 */
data class UpdateFcmParam(
    @SerializedName("fcm_token") val token: String?,
    @SerializedName("mac_address") val deviceId: String?
)
