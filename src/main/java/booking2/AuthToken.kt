/*
 * Holds cookie, access, refresh and CSRF tokens, each expiry optional and null by default.
 */
package booking2

data class AuthToken(
    val cookieToken: String,
    val accessToken: String,
    val accessTokenExp: Long? = null,
    val refreshToken: String,
    val refreshTokenExp: Long? = null,
    val csrfToken: String,
    val csrfTokenExp: Long? = null)
