/*
 * Requests a reset of an expired password and exposes the outcome as a flow: Empty, then
 * Success(Unit), or Failure with an ErrorResponse parsed from the error body. Only IOException is
 * caught, and it becomes a Failure with code 500.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import network.api.UserApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResetExpPassRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

class ResetPassUseCase(
    private val repository: UserApi
) {

    fun resetPass(
        request: ResetExpPassRequest
    ) : Flow<Resource<Unit>> = flow {
        try {
            emit(Resource.Empty())
            val response = repository.resetExpiredPassword(request)
            if (response.isSuccessful) {
                // Any successful response yields Success(Unit); the body is never read.
                emit(Resource.Success(Unit))
            }
            else {
                // If the failed response has no error body, the flow ends after Empty with no
                // Failure.
                response.errorBody()?.let { error ->
                    val errorResponse = try {
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    }
                    catch (e: Exception) {
                        ErrorResponse(status = "error", message = "Unknown Error", code = 500)
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        }
        catch (e: IOException) {
            // The message falls back to a fixed text when the exception has no localized message.
            emit(
                Resource.Failure(
                    ErrorResponse(
                        status = "error",
                        message = "${e.localizedMessage ?: "An error occured"}",
                        code = 500
                    )
                )
            )
        }
    }
}
