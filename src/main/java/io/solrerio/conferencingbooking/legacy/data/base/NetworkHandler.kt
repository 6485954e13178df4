/*
 * Runs a suspending Retrofit call and turns its outcome into a Resource. A successful response
 * with a body is mapped and given to the cache callback. Error codes and thrown exceptions become
 * a Failure carrying a parsed or made-up ErrorResponse.
 */
package io.solrerio.conferencingbooking.legacy.data.base

import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.parseError
import retrofit2.HttpException
import retrofit2.Response

suspend fun <RequestType, ResultType> networkHandling(
    request: suspend () -> Response<RequestType>,
    mapper: ((RequestType) -> ResultType)? = null,
    cached: ((ResultType) -> Unit)? = null
): Resource<ResultType> {
    return try {
        val response = request()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                // Without a mapper, the Success carries null rather than the raw body.
                Resource.Success(mapper?.invoke(body).apply {
                    // The mapped value is handed on as is, even when no mapper was given
                    @Suppress("UNCHECKED_CAST")
                    cached?.invoke(this as ResultType)
                })
            } else {
                Resource.Loading()
            }
        } else {
            Resource.Failure(parseError(response))
        }
    } catch (throwable: HttpException) {
        Resource.Failure(parseError(throwable.response()))
    } catch (throwable: Throwable) {
        // Errors with no HTTP response get code -1, and an empty message when the throwable has
        // none.
        Resource.Failure(
            ErrorResponse(
                status = "Error",
                code = -1,
                message = throwable.message.orEmpty()
            )
        )
    }
}
