// Stand-in for Microsoft's identity service behind MSAL, which can't be had here (no browser sign-in, no
// Microsoft servers): the result an interactive acquireToken gives, with an access token issued here. The run
// hands it to the sign-in callback that MultipleAccountCreatedListener passes to acquireToken
// (BaseActivity.authCallback.onSuccess), which leads to onMicrosoftSignIn and the SSO login with this token.
package standin

import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import java.util.Date
import java.util.UUID

class MsalAnswer(
    private val username: String,
    private val scopes: Array<String> = arrayOf("openid"),
    private val tenantId: String = "local-tenant",
    private val accessToken: String = "local-msal-" + UUID.randomUUID()
) : IAuthenticationResult {

    private val expiresOn = Date(System.currentTimeMillis() + 3600_000L)
    private val correlationId = UUID.randomUUID()
    private val account = Account()

    override fun getAccessToken(): String = accessToken
    override fun getAuthorizationHeader(): String = "Bearer $accessToken"
    override fun getAuthenticationScheme(): String = "Bearer"
    override fun getExpiresOn(): Date = Date(expiresOn.time)
    override fun getTenantId(): String = tenantId
    override fun getAccount(): IAccount = account
    override fun getScope(): Array<String> = scopes.copyOf()
    override fun getCorrelationId(): UUID = correlationId

    private inner class Account : IAccount {
        override fun getId(): String = UUID.nameUUIDFromBytes(username.toByteArray()).toString()
        override fun getAuthority(): String = "https://login.microsoftonline.com/$tenantId"
        override fun getIdToken(): String? = null
        override fun getClaims(): Map<String, *> = mapOf("preferred_username" to username, "tid" to tenantId)
        override fun getUsername(): String = username
        override fun getTenantId(): String = this@MsalAnswer.tenantId
    }
}
