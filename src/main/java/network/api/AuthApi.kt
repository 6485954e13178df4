/*
 * Suspending authentication calls cover token refresh, organization lookup by email or company
 * alias, puzzle and code-based login, MFA, SSO, password reset and logout. Some calls wrap their
 * result in Resource and others return the raw retrofit Response, so callers must handle each
 * shape on its own terms.
 */
package network.api

import booking2.AuthToken
import io.solrerio.conferencingbooking.legacy.data.remote.request.LoginGreMfaRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.SendResetPassLinkRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.legacy.domain.model.AuthAction
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.AuthOrganization
import retrofit2.Response

interface AuthApi {
    suspend fun refreshToken(): Resource<AuthToken>

    suspend fun findOrganizations(email: String): Resource<List<AuthOrganization>>

    suspend fun getOrganizationsByCompanyAlias(alias: String): Resource<List<AuthOrganization>>

    /**
     * Several calls here take a plain string map as the request, so their key names are not
     * checked at compile time.
     */
    suspend fun verifyPuzzle(
        request: Map<String, String>
    ): Resource<AuthToken>

    suspend fun confirmPasswordReset(
        request: Map<String, String>
    ): Response<Unit>

    suspend fun resendMfaCode(
        request: Map<String, String>
    ): Response<Unit>

    /**
     * sendResetPassLink and sendResetPassLinkResponse take the same request; the first yields a
     * Resource, the second the raw Response.
     */
    suspend fun sendResetPassLink(
        request: SendResetPassLinkRequest
    ): Resource<Unit>

    suspend fun sendResetPassLinkResponse(
        request: SendResetPassLinkRequest
    ): Response<Unit>

    suspend fun verifyResendCodeLogin(
        request: Map<String, String>
    ): Resource<Unit>

    suspend fun loginWithCode(
        request: Map<String, String>
    ): Resource<AuthToken>

    suspend fun loginGreMfa(
        request: LoginGreMfaRequest
    ): Resource<AuthAction>

    suspend fun loginSso(
        request: SsoLoginRequest
    ): Resource<AuthToken>

    suspend fun logout(): Response<Unit>
}
