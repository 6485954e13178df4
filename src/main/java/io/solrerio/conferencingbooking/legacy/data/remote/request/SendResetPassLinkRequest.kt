/*
 * Holds the fields of a reset-link request; source defaults to ANDROID_MOBILE, organizationId to
 * null.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class SendResetPassLinkRequest(
    val email: String,
    val recaptchaResponse: String,
    val organizationId: Long? = null,
    val source:String = "ANDROID_MOBILE"
)
