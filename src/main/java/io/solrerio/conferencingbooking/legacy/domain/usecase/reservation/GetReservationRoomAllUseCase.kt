/*
 * Searches room reservations with the given request and reports the result as a flow of Resource
 * states, with results ordered for display. Each collection emits Empty first, then makes one
 * search call and emits at most one further state. That state is Success holding the reservations
 * sorted by start time, Loading for an empty list or null body, or Failure from the parsed error
 * body or an I/O exception.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class GetReservationRoomAllUseCase(
    val repository: ReservationApi,
) {
    operator fun invoke(
        request: RoomReservationParam
    ) : Flow<Resource<List<Reservation>>> = flow {
        var resource: Resource<List<Reservation>> = Resource.Empty()
        emit(resource)

        try {
            val result = repository.searchRoomReservations(request)

            if (result.isSuccessful) {
                var response = listOf<Reservation>()
                // A null body keeps the empty default and so ends in Loading, the same as an empty
                // list.
                result.body()?.let {
                    response = it
                }

                // startTime is compared as a string, so the order is chronological only when all
                // values share one sortable format: "09:00" sorts before "10:00", but "9:00" sorts
                // after it.
                if (response.isNotEmpty()) {
                    // Order by start time; reservations without one come first
                    resource = Resource.Success(
                        response.toMutableList().sortedBy { it.startTime ?: "" }.toList()
                    )
                    emit(resource)
                } else {
                    resource = Resource.Loading()
                    emit(resource)
                }
            } else {
                // Without an error body, the collector sees only the initial Empty.
                result.errorBody()?.let {
                    val errorResponse : ErrorResponse = try {
                        Gson().fromJson(it.string(),
                            ErrorResponse::class.java)
                    } catch (e: Exception) {
                        // An error body that cannot be read or parsed becomes a generic failure
                        // with code 500.
                        ErrorResponse("error",500, "Unknown Error")
                    }

                    resource = Resource.Failure(
                        errorResponse
                    )
                    emit(resource)
                }
            }
        } catch (e: IOException) {
            // Only IOException becomes a Failure; any other exception escapes the flow to the
            // collector.
            resource = Resource.Failure(
                ErrorResponse(
                    "error",
                    500,
                    e.localizedMessage ?: "An error occured"
                )
            )
            emit(resource)
        }
    }
}
