/*
 * Implements the authentication calls by forwarding each one to the injected authApi. Most of them
 * pass the call and a mapper to networkHandling to get a Resource. The login, verification and
 * refresh calls also give networkHandling a lambda that writes a token into session.authToken.
 * refreshToken and logout read the cookie token back from that same shared session, so they only
 * send a stored cookie after a login has saved one.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.AuthApi
import app.mapper.AuthActionMapper
import app.mapper.AuthTokenMapper
import app.mapper.EmailOrganizationMapper
import booking2.AuthToken
import io.solrerio.conferencingbooking.legacy.data.base.networkHandling
import io.solrerio.conferencingbooking.legacy.data.remote.request.LoginGreMfaRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.SendResetPassLinkRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.legacy.domain.model.AuthAction
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.mapTo
import io.solrerio.domain.model.AuthOrganization
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import retrofit2.Response

/**
 * Two AuthApi types are involved: the class implements network.api.AuthApi and delegates to the
 * injected app.api2.AuthApi.
 */
internal class AuthRepositoryImpl(
   private val authApi: AuthApi,
   private val session: SharedPreferencesStore,
   private val organizationMapper: EmailOrganizationMapper,
   private val actionMapper: AuthActionMapper,
   private val tokenMapper: AuthTokenMapper,
) : network.api.AuthApi {
    /**
     * Each organization in the response is mapped with organizationMapper, and the list is
     * returned wrapped in a Resource.
     */
    override suspend fun findOrganizations(email: String): Resource<List<AuthOrganization>> =
        networkHandling({ authApi.getOrganizationsByEmail(email) }, {
            it.mapTo(organizationMapper)
        })

    override suspend fun getOrganizationsByCompanyAlias(alias: String): Resource<List<AuthOrganization>> =
        networkHandling({ authApi.getOrganizationsByAlias(alias) }, { it.mapTo(organizationMapper) })

    /**
     * The response is mapped to an AuthToken, and the trailing lambda stores that token in the
     * session.
     */
    override suspend fun verifyPuzzle(requestParams: Map<String, String>): Resource<AuthToken> {
        return networkHandling({ authApi.verifyMfaPuzzle(requestParams) }, { authResponse ->
            return@networkHandling authResponse.mapTo(tokenMapper)
        }) { authToken -> session.authToken = authToken }
    }

    override suspend fun refreshToken(): Resource<AuthToken> {
        return networkHandling({
            // Sends the stored cookie token, or an empty value when no token is stored.
            authApi.refreshLogin(session.authToken?.cookieToken.orEmpty())
        }, { authResponse -> return@networkHandling authResponse.mapTo(tokenMapper) },
            cached = {
                authToken -> session.authToken = authToken
        })
    }

    override suspend fun loginWithCode(requestParams: Map<String, String>): Resource<AuthToken> {
        return networkHandling({ authApi.verifyMfaCode(requestParams) }, { authResponse ->
            return@networkHandling authResponse.mapTo(tokenMapper)
        }) { authToken -> session.authToken = authToken }
    }

    /**
     * The response is mapped to an AuthAction rather than a token. The cached lambda builds a new
     * AuthToken from the action's four token fields, and any field that is missing, or an action
     * that is null, becomes empty.
     */
    override suspend fun loginGreMfa(requestParams: LoginGreMfaRequest): Resource<AuthAction> {
        return networkHandling({ authApi.loginGreMfa(requestParams)
        }, { authResponse -> authResponse.mapTo(actionMapper) },
            cached = { authAction ->
                session.authToken = AuthToken(
                    cookieToken = authAction?.cookieToken.orEmpty(),
                    accessToken = authAction?.accessToken.orEmpty(),
                    refreshToken = authAction?.refreshToken.orEmpty(),
                    csrfToken = authAction?.csrfToken.orEmpty()
                )
            })
    }

    override suspend fun loginSso(requestParams: SsoLoginRequest): Resource<AuthToken> {
        return networkHandling({
            authApi.ssoLogin(requestParams)
        }, { authResponse ->
            return@networkHandling authResponse.mapTo(tokenMapper)
        }) { authToken -> session.authToken = authToken }
    }

    /**
     * Returns the raw API result without networkHandling, so the caller must handle errors itself.
     */
    override suspend fun confirmPasswordReset(requestParams: Map<String, String>) = authApi.confirmPasswordReset(requestParams)

    /**
     * Makes the same request as sendResetPassLink but returns the unwrapped response.
     */
    override suspend fun sendResetPassLinkResponse(requestParams: SendResetPassLinkRequest) = authApi.requestPasswordReset(requestParams.email, requestParams.recaptchaResponse, requestParams.organizationId, requestParams.source)

    /**
     * No mapper is passed, so only the Resource<Unit> result is produced.
     */
    override suspend fun sendResetPassLink(requestParams: SendResetPassLinkRequest): Resource<Unit> = networkHandling({ authApi.requestPasswordReset(requestParams.email, requestParams.recaptchaResponse, requestParams.organizationId, requestParams.source) })

    /**
     * Returns the retrofit Response directly, while verifyResendCodeLogin wraps the same call in
     * networkHandling.
     */
    override suspend fun resendMfaCode(requestParams: Map<String, String>): Response<Unit> = authApi.resendMfaCode(requestParams)

    override suspend fun verifyResendCodeLogin(requestParams: Map<String, String>): Resource<Unit> = networkHandling({ authApi.resendMfaCode(requestParams) })

    /**
     * Uses the stored cookie token, or an empty value when none is stored, and does not clear
     * session.authToken here.
     */
    override suspend fun logout() = authApi.logout(session.authToken?.cookieToken.orEmpty())
}
