/*
 * Runs a Retrofit call and folds its outcome into Result2. A successful body is mapped, offered to
 * saveToLocal, then wrapped. HTTP errors and thrown exceptions become a Failure carrying an
 * ApiError, and cancellation is rethrown.
 */
package io.solrerio.data

import app.resources.ApiError
import app.resources.Result2
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

suspend fun <RequestType, ResultType> networkHandling(
    call: suspend () -> Response<RequestType>,
    mapper: ((model: RequestType) -> ResultType)? = null,
    saveToLocal: ((model: ResultType?) -> Unit)? = null
): Result2<ResultType> = try {
    val response = call()
    val body = response.body()

    if (response.isSuccessful) {
        body?.let {

            // With no mapper, mappedData is null: saveToLocal gets null and Success wraps
            // null.
            val mappedData = mapper?.invoke(body)

            saveToLocal?.invoke(mappedData)

            // An empty mapped list yields Idle instead of Success, and so does a successful
            // response with a null body.
            if (mappedData is List<*> && mappedData.isNullOrEmpty()) {
                Result2.Idle()
            } else {
                Result2.Success(mappedData)
            }
        } ?: Result2.Idle()
    } else {
        val error = parseError(response)
        Result2.Failure(error)
    }
} catch (e: HttpException) {
    val error = parseError(e.response())
    Result2.Failure(error)
} catch (e: CancellationException) {
    // Rethrown so that coroutine cancellation still propagates instead of turning into a Failure.
    throw e
} catch (e: Throwable) {
    val error = ApiError(status = "Error", code = -1, message = e.message ?: "")
    Result2.Failure(error)
} as Result2<ResultType>
