/*
 * Requests a password reset link through sendResetPassLinkResponse and reports the outcome as a
 * cold flow of Resource values, with Empty emitted before the network call and Success or Failure
 * after it.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.SendResetPassLinkRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.AuthApi
import java.io.IOException

class SendResetPassLinkUseCase(
    private val repository: AuthApi
) {
    operator fun invoke(request: SendResetPassLinkRequest): Flow<Resource<Unit>> = flow {
        try {
            emit(Resource.Empty())
            val response = repository.sendResetPassLinkResponse(request)
            if (response.raw().isSuccessful) {
                emit(Resource.Success(Unit))
            } else {
                // A non-2xx reply with no error body emits nothing more, so collectors see only
                // Empty.
                response.errorBody()?.let { error ->
                    val errorResponse = try {
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        } catch (e: IOException) {
            // Only an IOException, such as a connection failure, becomes a Failure with code 500;
            // any other exception reaches the collector.
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }
}
