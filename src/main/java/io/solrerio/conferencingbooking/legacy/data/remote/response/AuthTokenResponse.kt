package io.solrerio.conferencingbooking.legacy.data.remote.response

import m8.c_2

/**
 * Every token is nullable, so callers must handle any of them being absent.
 */
data class AuthTokenResponse(
    @c_2("access_token")
    val accessToken: String?,
    @c_2("cookie")
    val cookie: String?,
    @c_2("csrf_token")
    val csrfToken: String?,
    @c_2("refresh_token")
    val refreshToken: String?
)
