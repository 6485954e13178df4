/*
 * Carries a login reply with session tokens, a cookie, the email, an action, a score and an MFA
 * verification expiry in minutes.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * The access, refresh and CSRF tokens and the cookie are nullable, while every other field is
 * declared non-null.
 */
data class LoginGreMfaResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("cookie")
    val cookie: String?,
    @SerializedName("csrf_token")
    val csrfToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("email")
    val email: String,
    @SerializedName("action")
    val action: String,
    @SerializedName("greScore")
    val greScore: Float,
    @SerializedName("mfaVerificationExpiredInMinutes")
    val mfaVerificationExpiredInMinutes: Int,
    @SerializedName("reset_password_token")
    val resetPasswordToken: String
)
