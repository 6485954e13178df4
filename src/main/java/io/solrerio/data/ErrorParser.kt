/*
 * Parses a Retrofit error body into ApiError, falling back to the HTTP code and message when
 * parsing fails or yields null.
 */
package io.solrerio.data

import app.resources.ApiError
import com.google.gson.Gson
import retrofit2.Response

fun parseError(response: Response<*>?): ApiError = try {
    Gson().fromJson(
        response?.errorBody()?.charStream(),
        ApiError::class.java
    )!!
} catch (e: Exception) {
    ApiError(
        status = response?.errorBody().toString(),
        code = response?.code() ?: -1,
        message = response?.message() ?: ""
    )
}
