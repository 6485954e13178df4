/*
 * Confirms a password reset through AuthApi and reports the outcome as a cold Flow of Resource:
 * Empty first, then Success on a successful response or Failure carrying an ErrorResponse.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import network.api.AuthApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

class ConfirmResetPassUseCase(
    private val repository: AuthApi
) {
    operator fun invoke(request: Map<String, String>): Flow<Resource<Unit>> =
        flow<Resource<Unit>> {
            try {
                // Emitted before the call, so collectors get a value before the network result
                // arrives.
                emit(Resource.Empty())
                val result = repository.confirmPasswordReset(request)
                // A failed response whose error body is null emits nothing after Empty.
                if (result.isSuccessful)
                    emit(Resource.Success(Unit))
                else if (result.errorBody() != null) {
                    // Reading or parsing the error body falls back to a generic error
                    val errorResponse = try {
                        val errorBody: String = result.errorBody()!!
                            .string()
                        // The !! turns a null parse result, as Gson gives for an empty body, into
                        // an exception handled by the fallback below.
                        Gson().fromJson(
                            errorBody,
                            ErrorResponse::class.java
                        )!!
                    }catch (e : Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
            catch (e: IOException) {
                // Only IOException is caught here; any other exception from the call reaches the
                // collector.
                emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
            }
        }

}
