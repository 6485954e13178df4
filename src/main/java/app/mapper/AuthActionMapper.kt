/*
 * Converts a login/MFA response into an AuthAction: the four tokens go through orEmpty, and the
 * other five fields are copied as they are.
 */
package app.mapper

import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.LoginGreMfaResponse
import io.solrerio.conferencingbooking.legacy.domain.model.AuthAction

class AuthActionMapper : Mapper<LoginGreMfaResponse, AuthAction> {
    /**
     * A null cookie or token thus reaches the model as an empty string, while email, action and
     * the rest keep whatever value the response holds.
     */
    override fun to(value: LoginGreMfaResponse): AuthAction = AuthAction(
        cookieToken = value.cookie.orEmpty(),
        accessToken = value.accessToken.orEmpty(),
        refreshToken = value.refreshToken.orEmpty(),
        csrfToken = value.csrfToken.orEmpty(),
        email = value.email,
        action = value.action,
        greScore = value.greScore,
        mfaVerificationExpiredInMinutes = value.mfaVerificationExpiredInMinutes,
        resetPasswordToken = value.resetPasswordToken
    )
}
