/*
 * Holds login credentials with a token and its type; organizationId is optional and source
 * defaults to ANDROID_MOBILE.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class LoginGreMfaRequest(
    val email: String,
    val password: String,
    val greToken: String,
    val greTokenType: String,
    val organizationId: Long? = null,
    val source: String = "ANDROID_MOBILE"
)
