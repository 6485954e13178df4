// Stand-in for Microsoft's identity service behind MSAL, which can't be had here (no browser sign-in, no
// Microsoft servers): the result an interactive acquireToken gives, with an access token issued here. The run
// hands it to the sign-in callback that MultipleAccountCreatedListener passes to acquireToken
// (BaseActivity.authCallback.onSuccess), which leads to onMicrosoftSignIn and the SSO login with this token.
// knownCloud() answers the instance discovery that MSAL asks of the service before an interactive sign-in.
package standin

import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.common.java.providers.microsoft.azureactivedirectory.AzureActiveDirectory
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

    companion object {
        /** Microsoft's cloud, as instance discovery answers for it: known, so MSAL goes on to the sign-in screen. */
        @JvmStatic
        fun knownCloud() = AzureActiveDirectory.initializeCloudMetadata("login.microsoftonline.com", mapOf(
            "tenant_discovery_endpoint" to "https://login.microsoftonline.com/common/v2.0/.well-known/openid-configuration",
            "metadata" to """[{"preferred_network":"login.microsoftonline.com","preferred_cache":"login.windows.net",""" +
                """"aliases":["login.microsoftonline.com","login.windows.net","login.microsoft.com"]}]"""))
    }

    private inner class Account : IAccount {
        override fun getId(): String = UUID.nameUUIDFromBytes(username.toByteArray()).toString()
        override fun getAuthority(): String = "https://login.microsoftonline.com/$tenantId"
        override fun getIdToken(): String? = null
        override fun getClaims(): Map<String, *> = mapOf("preferred_username" to username, "tid" to tenantId)
        override fun getUsername(): String = username
        override fun getTenantId(): String = this@MsalAnswer.tenantId
    }
}
