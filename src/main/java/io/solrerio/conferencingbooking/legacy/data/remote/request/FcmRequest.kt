/*
 * Gson serializes both nullable fields under the snake_case keys fcm_token and mac_address.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

import com.google.gson.annotations.SerializedName

data class FcmRequest(
    @SerializedName("fcm_token")
    val fcmToken: String?,
    @SerializedName("mac_address")
    val macAddress: String?
)
