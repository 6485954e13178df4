/*
 * Stamps every request with a JSON content type and a fixed client identifier, replacing any
 * values the caller already set for those header names.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ClientVersionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header("Content-Type", "application/json")
                .header(
                    "X-Client-Version",
                    String.format("%s%s%s", "SS-Android-Mob/", "", "4.1.3")
                )
                .build()
        )
    }
}
