/*
 * Wraps the FcmApi unregister call in a cold flow, so each collection sends the request again and
 * emits Resource.Empty first, then one Success or Failure.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.device

import network.api.FcmApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteFcmTokenUseCase (val repository: FcmApi) {

    fun deleteFcmToken(macAddress: String): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())

        try {
            val response = repository.unregisterFcmToken(macAddress = macAddress)
            // An unsuccessful response with a null error body emits nothing after Empty, and
            // exceptions other than IOException escape to the collector.
            if (response.isSuccessful) emit(Resource.Success(Unit))
            else response.errorBody()?.let { error ->
                val errorResponse = try {
                    val gson = Gson()
                    gson.fromJson<ErrorResponse>(error.string(), ErrorResponse::class.java)
                } catch (e: Exception) {
                    // An error body that cannot be parsed as ErrorResponse is replaced by this
                    // fixed 500 value.
                    ErrorResponse("error", 500, "Unknown Error")
                }
                emit(Resource.Failure(errorResponse))
            }
        } catch (e: IOException) {
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage?: "An error occured")))
        }
    }
}
