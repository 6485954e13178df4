/*
 * Searches desk reservations through ReservationApi and streams the outcome as Resource states,
 * with results ordered by start time. Each collection emits Empty, then at most one of: Success
 * with the sorted list, Loading for an empty or missing body, or Failure from the parsed error
 * body or an IOException message.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class GetReservationDeskAllUseCase(
    val repository: ReservationApi
) {

    fun getAllReservations(request: DeskReservationParam): Flow<Resource<List<Reservation>>> = flow {
        emit(Resource.Empty())
        try {
            val result = repository.searchDeskReservations(request)
            if (result.isSuccessful) {
                val data = result.body() ?: listOf()
                if (data.isNotEmpty()) {
                    // StartTimeComparator sorts earliest first, and sortedWith is stable, so equal
                    // start times keep server order; starts 10, 9, 10 become 9, 10, 10.
                    emit(Resource.Success(data.toMutableList().sortedWith(StartTimeComparator()).toList()))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                result.errorBody()?.let { error ->
                    val adapter = try {
                        // A body that fails to parse, or parses to null, is replaced by a generic
                        // 500 error.
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    } catch (exception: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(adapter))
                }
            }
        } catch (exception: IOException) {
            // Only IOException is turned into a Failure; other exceptions propagate to the
            // collector.
            val message = ErrorResponse("error", 500, exception.localizedMessage ?: "An error occured")
            emit(Resource.Failure(message))
        }
    }
}
