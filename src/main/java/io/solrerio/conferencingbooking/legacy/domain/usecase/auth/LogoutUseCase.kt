/*
 * Logs the user out through AuthApi and reports the outcome as a cold flow of Resource values:
 * Empty before the call, then Success or a Failure carrying an ErrorResponse.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.AuthApi
import java.io.IOException

class LogoutUseCase(
    private val repository: AuthApi,
) {
    operator fun invoke(): Flow<Resource<Unit>> = flow {
        try {
            emit(Resource.Empty())
            val response = repository.logout()
            // Success is read from the raw HTTP status, so any 2xx reply counts and its body is
            // ignored.
            if (response.raw().isSuccessful) {
                emit(Resource.Success(Unit))
            } else {
                response.errorBody()?.let { error ->
                    val errorResponse = try {
                        // The !! turns a null parse result, such as from an empty body, into an
                        // exception, so the generic 500 fallback is used.
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        } catch (e: IOException) {
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }
}
