/*
 * Asks the server to resend a verification code and reports the outcome as a flow of Resource
 * states: Empty, then Success with the body, or Failure with an ErrorResponse read from the error
 * body. An IOException becomes a Failure with code 500 rather than reaching the collector.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import network.api.UserApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

class ResendVerifyCodeUseCase(
    private val repository: UserApi
) {

    fun execute() : Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            val response = repository.resendVerifyCode()
            if (response.isSuccessful) {
                // A successful response with a null body emits nothing after Empty.
                response.body()?.let {
                    emit(Resource.Success(it))
                }
            }
            else {
                response.errorBody()?.let { error ->
                    val errorResponse = try {
                        // A blank or malformed error body makes Gson or the non-null assertion
                        // throw, so the generic 500 error is used instead.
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
