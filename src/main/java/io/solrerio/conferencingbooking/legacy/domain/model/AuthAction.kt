/*
 * Groups several tokens, an email, an action, a float score and an expiry in minutes; all are
 * non-null and must be supplied.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

data class AuthAction(
    val cookieToken: String,
    val accessToken: String,
    val refreshToken: String,
    val csrfToken: String,
    val email: String,
    val action: String,
    val greScore: Float,
    val mfaVerificationExpiredInMinutes: Int,
    val resetPasswordToken: String
)
