/*
 * Passes each request down the OkHttp chain unchanged and returns the response. Exceptions thrown
 * by proceed propagate to the caller.
 */
package app.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ProceedInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        return chain.proceed(request)
    }
}
