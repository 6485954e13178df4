/*
 * Answers OkHttp authentication challenges by refreshing the token, then resending the failed
 * request with the new headers. Refresh results pass through SessionExpiryCollector, which may
 * clear preferences, so the token is read only after the refresh ends.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.interceptor

import android.app.Application
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.RefreshTokenUseCase
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    internal val context: Application,
    internal val preferences: SharedPreferencesStore,
    private val refreshTokenUseCase: RefreshTokenUseCase
) : Authenticator {

    /**
     * Synchronized so that concurrent challenges refresh one at a time. runBlocking holds the
     * network thread until the refresh flow completes.
     */
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        runBlocking(Dispatchers.IO) {
            refreshTokenUseCase.invoke()
                .collect(
                    SessionExpiryCollector(
                        authenticator = this@TokenAuthenticator
                    )
                )
        }
        // Returning null here, for example after a rejected refresh cleared preferences, makes
        // OkHttp give up and deliver the 401.
        val accessToken = preferences.authToken?.accessToken ?: return null
        var tempRequest = response.request.newBuilder()
        tempRequest = tempRequest.header(
            "Authorization",
            "Bearer $accessToken"
        )
        tempRequest = tempRequest.header("X-CSRF-Token", preferences.authToken?.csrfToken ?: "")
        val request = tempRequest.build()

        // Stop retrying once the response chain shows repeated authentication attempts
        var retryCount = 1
        // With no prior response the count stays 1 and one prior response gives 2, so both retry.
        // Two priors give 3, which returns null, allowing at most two retries.
        var tempResponse = response.priorResponse
        while (tempResponse !== null && retryCount <= 3) {
            tempResponse = tempResponse.priorResponse
            retryCount++
        }

        if (retryCount < 3) {
            return request
        } else {
            return null
        }
    }

}
