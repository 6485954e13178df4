/*
 * Ends a room reservation by id and reports the outcome as a flow of Resource values. The flow
 * emits Empty first, then Success when the HTTP status is successful, or Failure carrying an
 * ErrorResponse. A server error body is parsed with Gson, and network IO errors are also turned
 * into a Failure.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import network.api.ReservationApi

class EndReservationRoomUseCase(private val repository: ReservationApi) {
    fun endReservationRoom(id: Long) = flow<Resource<Unit>> {
        // Emitted before the network call, so each collection starts with Empty.
        emit(Resource.Empty())
        try {
            val response = repository.finishRoomReservation(id = id)
            // Uses the raw OkHttp status, so any 2xx code counts as success whatever the body
            // holds.
            if (response.raw().isSuccessful) {
                emit(Resource.Success(Unit))
            } else {
                response.errorBody()?.let { error: ResponseBody ->
                    var errorResponse: ErrorResponse

                    try {
                        // If the body cannot be parsed, the catch below uses a generic 500 error
                        // so a Failure is still emitted.
                        errorResponse = Gson().fromJson(error.string(), ErrorResponse::class.java)
                    }catch (e: Exception) {
                        errorResponse = ErrorResponse(
                            code = 500,
                            status = "error",
                            message = "Unknown Error"
                        )
                    }
                    emit(Resource.Failure(errorResponse))
                }

            }
        }catch (io: IOException) {
            // Only IOException is caught; other exceptions thrown by the call propagate to the
            // collector.
            emit(Resource.Failure(ErrorResponse(
                code = 500,
                status = "error",
                message = io.localizedMessage?: "An error occured"
            )))
        }
    }
}
