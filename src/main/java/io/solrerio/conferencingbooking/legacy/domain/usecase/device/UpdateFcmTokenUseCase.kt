/*
 * Sends the FCM registration request through FcmApi and reports the outcome as a flow:
 * Resource.Empty first, then Success on a successful response or Failure carrying the parsed error
 * body.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.device

import network.api.FcmApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.FcmRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateFcmTokenUseCase (
    val repository: FcmApi
) {

    fun updateFcmToken(request: FcmRequest): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())

        try {
            val response = repository.registerFcmToken(request)
            // Failure is emitted only when errorBody() is non-null, so an unsuccessful response
            // without a body ends the flow after Empty.
            if (response.isSuccessful) emit(Resource.Success(Unit))
            else response.errorBody()?.let { error ->
                val errorResponse = try {
                    val gson = Gson()
                    gson.fromJson<ErrorResponse>(error.string(), ErrorResponse::class.java)
                } catch (e: Exception) {
                    ErrorResponse("error", 500, "Unknown Error")
                }
                emit(Resource.Failure(errorResponse))
            }
        } catch (e: IOException) {
            // Network I/O errors become a 500 Failure that uses the exception message, or a
            // default text when the message is null.
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage?: "An error occured")))
        }
    }
}
