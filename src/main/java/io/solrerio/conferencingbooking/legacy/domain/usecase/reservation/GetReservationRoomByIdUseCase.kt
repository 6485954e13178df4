/*
 * Fetches one reservation by id as a cold Flow, so nothing runs until it is collected and each
 * collector repeats the request. It emits Empty first, then at most one outcome: Success with the
 * body, Loading when a successful response has no body, or Failure built from the error body or
 * from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetReservationRoomByIdUseCase(private val repository: ReservationApi) {
    operator fun invoke(id: Long): Flow<Resource<Reservation>> = flow {
        emit(Resource.Empty())
        try {
            val roomResponse = repository.getReservation(id)
            if (roomResponse.isSuccessful) {
                roomResponse.body()?.let {
                    emit(Resource.Success(it))
                } ?: emit(Resource.Loading())
            } else {
                // When a failed response has a null errorBody, nothing follows Empty. If the error
                // JSON cannot be read or parsed, the catch supplies a fixed fallback ErrorResponse
                // instead.
                roomResponse.errorBody()?.let { body ->
                    val errResponse =
                        try {
                            Gson().fromJson(body.string(), ErrorResponse::class.java)
                        } catch (error: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                    emit(Resource.Failure(errResponse))
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught here, so any other exception reaches the collector. A
            // null localizedMessage falls back to the default text.
            val errResponse = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            emit(Resource.Failure(errResponse))
        }
    }
}
