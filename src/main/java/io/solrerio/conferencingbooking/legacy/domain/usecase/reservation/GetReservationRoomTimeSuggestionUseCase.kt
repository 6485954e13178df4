/*
 * Requests suggested time slots for a room as a cold Flow of Resource states, calling
 * getRoomTimeSlots once per collection. Each run emits Empty and then one of three outcomes:
 * Success with a non-empty slot list, Loading for an empty or missing list, or Failure. A Failure
 * comes from the parsed error body or from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResvRoomTimeRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.ResvRoomTimeResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetReservationRoomTimeSuggestionUseCase(private val api: ReservationApi) {
    operator fun invoke(
        request: ResvRoomTimeRequest
    ): Flow<Resource<List<ResvRoomTimeResponse>>> = flow {
        emit(Resource.Empty())
        try {
            val roomResponse = api.getRoomTimeSlots(request)
            if (roomResponse.isSuccessful) {
                // Here the body is the list itself rather than a wrapper with a data field. A null
                // body becomes an empty list, so both null and [] emit Loading. A single slot
                // emits Success with a one-element list.
                val timeSlots = roomResponse.body() ?: emptyList()
                if (timeSlots.isNotEmpty()) {
                    emit(Resource.Success(timeSlots))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                // A non-success response without an error body ends the flow after Empty. An
                // unparseable error body falls back to the fixed ErrorResponse.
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
            // A null localizedMessage is replaced by the default text. Exceptions other than
            // IOException are not caught.
            val errResponse = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            emit(Resource.Failure(errResponse))
        }
    }
}
