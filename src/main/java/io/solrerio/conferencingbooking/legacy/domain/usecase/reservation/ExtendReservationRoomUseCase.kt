/*
 * Asks the API to prolong a room reservation and reports the outcome as a cold Flow of Resource
 * states. Every collection emits Empty first. It then emits Success with the returned Reservation,
 * a Failure built from the error body or from an IOException, or Loading when a successful
 * response has no body.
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

class ExtendReservationRoomUseCase (private val repository: ReservationApi) {

    operator fun invoke(id: Long, duration: Long) : Flow<Resource<Reservation>> = flow {

        emit(Resource.Empty())

        try {

            val response = repository.prolongRoomReservation(id,duration)

            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    emit(Resource.Success(result))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                // If the failed response has no error body, nothing is emitted after the initial
                // Empty.
                response.errorBody()?.let { error ->
                    val errorResponse = try {
                        // The !! turns a null parse result into an exception, so an empty body and
                        // malformed JSON both end in the fixed fallback below.
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        } catch (e: IOException) {
            val errorResponse = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            emit(Resource.Failure(errorResponse))
        }
    }
}
