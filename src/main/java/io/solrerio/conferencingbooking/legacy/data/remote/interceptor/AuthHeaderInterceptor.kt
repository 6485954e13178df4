/*
 * Adds the stored access token as a bearer Authorization header and the CSRF token as a header. It
 * reads preferences on each request, so a refreshed token applies to later calls.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.interceptor

import io.solrerio.domain.model.preferences.SharedPreferencesStore
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderInterceptor(
    private val preferences: SharedPreferencesStore
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder: Request.Builder = originalRequest.newBuilder()
        // With no stored token the request goes on unchanged. header() replaces any earlier value
        // with the same name.
        preferences.authToken?.let {
            builder.header("Authorization", "Bearer ${it.accessToken}")
            builder.header("X-CSRF-Token", it.csrfToken)
        }

        return chain.proceed(builder.build())
    }
}
