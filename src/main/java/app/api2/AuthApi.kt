/*
 * Declares the Retrofit endpoints for signing in and out: password login with MFA, single sign-on,
 * organization lookup by email or alias, MFA code and puzzle checks, code resend, token refresh,
 * logout and password reset. Each method is a suspend call that returns Retrofit's Response, so
 * HTTP error statuses come back as unsuccessful responses rather than exceptions, and callers must
 * check isSuccessful before reading the body. Nothing here enforces an order; the sequencing of
 * login, MFA and refresh is left to callers.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.request.LoginGreMfaRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.AuthTokenResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.LoginGreMfaResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.login.EmailOrganizationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Authentication API service: login, MFA, organization lookup, logout,
 * token refresh and password reset.
 */
interface AuthApi {

    // ── Auth ─────────────────────────────────────────────────
    @POST("/p/common/api/auth/login-gre-mfa")
    suspend fun loginGreMfa(@Body body: LoginGreMfaRequest): Response<LoginGreMfaResponse>

    /**
     * Both organization lookups decode into the same list type, so one result handler can serve
     * searches by email and by alias.
     */
    @GET("/p/common/api/auth/user-root/organizations")
    suspend fun getOrganizationsByEmail(@Query("email") email: String): Response<List<EmailOrganizationResponse>>

    /**
     * The map is passed to the body converter as given. Its keys are not checked at compile time
     * and must match the field names the endpoint reads. The same holds for the other map-bodied
     * calls here.
     */
    @POST("/p/common/api/auth/mfa/verification/puzzle")
    suspend fun verifyMfaPuzzle(@Body body: Map<String, String>): Response<AuthTokenResponse>

    @PATCH("/p/common/api/auth/reset/confirm")
    suspend fun confirmPasswordReset(@Body body: Map<String, String>): Response<Unit>

    @POST("/p/common/api/auth/mfa/verification/code/resend")
    suspend fun resendMfaCode(@Body body: Map<String, String>): Response<Unit>

    @GET("/p/common/api/auth/user-root/organizations/alias")
    suspend fun getOrganizationsByAlias(@Query("alias") alias: String): Response<List<EmailOrganizationResponse>>

    @POST("/p/common/api/auth/mfa/verification/code")
    suspend fun verifyMfaCode(@Body body: Map<String, String>): Response<AuthTokenResponse>

    /**
     * The cookie string is sent verbatim as the Cookie header, so the caller must build the full
     * name=value text.
     */
    @GET("/p/common/api/auth/logout")
    suspend fun logout(@Header("Cookie") cookie: String): Response<Unit>

    @GET("/p/common/api/auth/login/refresh")
    suspend fun refreshLogin(@Header("Cookie") refreshCookie: String): Response<AuthTokenResponse>

    // ── Login ────────────────────────────────────────────────
    @POST("/p/common/api/auth/sso/login2")
    suspend fun ssoLogin(@Body body: SsoLoginRequest): Response<AuthTokenResponse>

    /**
     * Retrofit leaves recaptchaResponse and organizationId out of the query when they are null,
     * while email and source are always sent.
     */
    @GET("/p/common/api/auth/reset")
    suspend fun requestPasswordReset(
        @Query("email") email: String,
        @Query("recaptchaResponse") recaptchaResponse: String?,
        @Query("organizationId") organizationId: Long?,
        @Query("source") source: String
    ): Response<Unit>

}
