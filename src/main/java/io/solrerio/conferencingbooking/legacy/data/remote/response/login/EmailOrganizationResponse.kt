/*
 * Gson fills this model from an organization JSON object, with optional display and subscription
 * fields and a nested set of SSO flags.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response.login

import com.google.gson.annotations.SerializedName

data class EmailOrganizationResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("config") val config: ConfigResponse?,
    @SerializedName("logoUrl") val logoUrl: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("premiumSubscriber") val premiumSubscriber: Boolean?,
    @SerializedName("subscriptionPlan") val subscriptionPlan: String?
) {
    /**
     * Fields have no SerializedName, so the JSON keys must match the property names; being
     * nullable, a flag can be null as well as true or false.
     */
    data class ConfigResponse(
        val googleSsoEnabled: Boolean?=false,
        val googleSsoIntegrated: Boolean?=false,
        val officeSsoEnabled: Boolean?=false,
        val officeSsoIntegrated: Boolean?=false
    )
}
