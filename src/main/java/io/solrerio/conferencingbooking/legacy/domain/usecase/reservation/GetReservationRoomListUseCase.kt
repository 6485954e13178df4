/*
 * Loads reservation options for a RoomReservationParam as a cold Flow of Resource states, sending
 * one getRoomReservationOptions call per collection. Each run emits Empty first. It then emits
 * Success only for a non-empty data list, Loading when that list is missing or empty, and Failure
 * from the parsed error body or from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetReservationRoomListUseCase(
    private val api: ReservationApi
) {
    operator fun invoke(request: RoomReservationParam): Flow<Resource<List<Reservation>>> = flow {
        emit(Resource.Empty())
        try {
            val roomResponse = api.getRoomReservationOptions(request)
            if (roomResponse.isSuccessful) {
                // A null body and a null data field both become an empty list. They therefore take
                // the same Loading branch as an empty result. For example, a body whose data holds
                // two reservations emits Success with both of them.
                val reservations = roomResponse.body()?.data ?: emptyList()
                if (reservations.isNotEmpty()) {
                    emit(Resource.Success(reservations))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                // A failed response with a null errorBody emits nothing after Empty.
                roomResponse.errorBody()?.let { body ->
                    val errResponse =
                        try {
                            // string() drains the error stream, so it is read once here. Malformed
                            // JSON lands in the catch and yields the fixed fallback.
                            Gson().fromJson(body.string(), ErrorResponse::class.java)
                        } catch (error: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                    emit(Resource.Failure<List<Reservation>>(errResponse))
                }
            }
        } catch (e: IOException) {
            val errResponse = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            // Only IOException is handled; other exceptions propagate to the collector.
            emit(Resource.Failure(errResponse))
        }
    }
}
