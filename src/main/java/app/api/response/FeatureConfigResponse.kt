/*
 * Describes one feature's configuration: its plan, subscription status, activation and expiration
 * dates (kept as unparsed strings) and an enabled flag.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so Kotlin callers must pass all seven; plan, status and both dates
 * accept null.
 */
data class FeatureConfigResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("plan") val plan: String?,
    @SerializedName("subscriptionStatus") val subscriptionStatus: String?,
    @SerializedName("activationDate") val activationDate: String?,
    @SerializedName("expirationDate") val expirationDate: String?,
    @SerializedName("enabled") val enabled: Boolean
)
