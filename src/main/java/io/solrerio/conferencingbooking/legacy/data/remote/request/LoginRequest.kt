/*
 * Holds login credentials plus a recaptcha response; source defaults to ANDROID_MOBILE.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class LoginRequest(
    val email: String,
    val password: String,
    val recaptchaResponse: String,
    val source: String = "ANDROID_MOBILE"
)
