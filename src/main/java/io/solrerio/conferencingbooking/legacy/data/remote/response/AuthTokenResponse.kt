/*
 * Holds the access and refresh tokens, cookie and CSRF token returned by authentication, each read
 * by Gson from a snake_case JSON key.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

data class AuthTokenResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("cookie")
    val cookie: String?,
    @SerializedName("csrf_token")
    val csrfToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?
)
