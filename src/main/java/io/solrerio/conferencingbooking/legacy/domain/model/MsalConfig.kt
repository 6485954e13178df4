/*
 * Holds the MSAL client settings read through Gson, whose SerializedName keys map the snake_case
 * JSON fields onto these camelCase properties; authorities is empty when none are given.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import com.google.gson.annotations.SerializedName

data class MsalConfig(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("authorization_user_agent")
    val authorizationUserAgent: String,
    @SerializedName("redirect_uri")
    val redirectUri: String,
    @SerializedName("account_mode")
    val accountMode: String,
    val authorities: List<MsalAuthority> = emptyList()
)
