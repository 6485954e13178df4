/*
 * Receives the results of a token refresh. When the refresh fails with HTTP 401, it marks the
 * session expired, clears stored preferences and sends an in-app broadcast so listeners can
 * respond.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.interceptor

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class SessionExpiryCollector<T>(
    private val authenticator: TokenAuthenticator
) : FlowCollector<Resource<T>> {

    // Ends the session when the token refresh is rejected as unauthorized
    override suspend fun emit(value: Resource<T>) {
        // Successes and failures with any other code leave the session untouched.
        if (value is Resource.Failure && value.error?.code == 401) {
            authenticator.preferences.sessionExpired = true
            authenticator.preferences.reset()
            LocalBroadcastManager.getInstance(authenticator.context)
                .sendBroadcast(Intent("EVENT_REFRESH_TOKEN_EXPIRED"))
        }
    }

}
