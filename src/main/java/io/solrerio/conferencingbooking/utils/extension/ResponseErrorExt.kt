/*
 * Builds an ErrorResponse by Gson-parsing a Retrofit error body, and falls back to fields of the
 * raw HTTP response.
 */
package io.solrerio.conferencingbooking.utils.extension

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import retrofit2.Response

fun parseError(response: Response<*>?): ErrorResponse {
    return try {
        val gson = Gson()
        // A null parse result, as from an empty body, trips !! and reaches the fallback like any
        // other parse failure; -1 marks a missing response.
        gson.fromJson(response?.errorBody()?.charStream(), ErrorResponse::class.java)!!
    } catch (e: Exception) {
        ErrorResponse(
            response?.errorBody().toString(),
            response?.raw()?.code ?: -1,
            response?.raw()?.message.orEmpty()
        )
    }
}
