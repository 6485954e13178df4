/*
 * Holds a service name, auth code, redirect URI and mobile flag, all required.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class SsoLoginRequest(
    val serviceName: String,
    val authCode: String,
    val redirectURI: String,
    val isMobile: Boolean
)
