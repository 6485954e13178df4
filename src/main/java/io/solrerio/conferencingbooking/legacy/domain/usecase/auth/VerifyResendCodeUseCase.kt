/*
 * Resends an MFA code and builds the Resource stream by hand instead of through buildFlow.
 * Collection emits Empty first, then Success(Unit) when the raw HTTP response succeeded, or else a
 * Failure built from the JSON error body.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException
import network.api.AuthApi

class VerifyResendCodeUseCase(private val repository: AuthApi) {
    operator fun invoke(request: Map<String, String>): Flow<Resource<Unit>> = flow {
        try {
            // Empty is emitted before the request so collectors can react before the network call
            // finishes.
            emit(Resource.Empty())
            
            val response = repository.resendMfaCode(request)
            
            if (response.raw().isSuccessful) {
                emit(Resource.Success(Unit))
            } else {
                // A missing error body emits nothing further
                response.errorBody()?.let { errorBody ->
                    val error = try {
                        // An empty body makes fromJson return null, so !! throws and the catch
                        // supplies a generic 500 error.
                        Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }
        } catch (e: IOException) {
            // Only network IOExceptions reach here, and a null message falls back to fixed text.
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }
}
