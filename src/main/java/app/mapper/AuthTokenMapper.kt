/*
 * Maps an AuthTokenResponse to an AuthToken, copying the cookie, access, refresh and csrf tokens
 * and turning any null one into an empty string.
 */
package app.mapper

import booking2.AuthToken
import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.AuthTokenResponse

class AuthTokenMapper : Mapper<AuthTokenResponse, AuthToken> {
    override fun to(value: AuthTokenResponse): AuthToken = AuthToken(
        cookieToken = value.cookie.orEmpty(),
        accessToken = value.accessToken.orEmpty(),
        refreshToken = value.refreshToken.orEmpty(),
        csrfToken = value.csrfToken.orEmpty()
    )
}
