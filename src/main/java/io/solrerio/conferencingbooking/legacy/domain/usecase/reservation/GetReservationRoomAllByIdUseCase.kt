/*
 * Runs one room-reservation lookup for the given parameters and reports the outcome as a flow of
 * Resource states. Each collection first emits Empty, then makes one API call and emits at most
 * one more state. That state is Success with the returned list, Loading when the list is empty or
 * the body is null, or Failure built from the error body or an I/O exception.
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

class GetReservationRoomAllByIdUseCase(
    val repository: ReservationApi
) {
    operator fun invoke(param: RoomReservationParam) : Flow<Resource<List<Reservation>>> = flow {
        var resource: Resource<List<Reservation>> = Resource.Empty()
        emit(resource)

        try {
            val result = repository.getRoomReservationsByParam(param)

            if (result.isSuccessful) {
                var response = listOf<Reservation>()
                // A null body leaves the empty default in place, so it takes the same Loading
                // branch as an empty list.
                result.body()?.let {
                    response = it
                }

                if (response.isNotEmpty()) {
                    resource = Resource.Success(response)
                    emit(resource)
                } else {
                    resource = Resource.Loading()
                    emit(resource)
                }
            } else {
                // If an unsuccessful response has no error body, nothing is emitted after the
                // initial Empty.
                result.errorBody()?.let {
                    val errorResponse : ErrorResponse = try {
                        Gson().fromJson(it.string(),
                            ErrorResponse::class.java)
                    } catch (e: Exception) {
                        // Any failure while reading or parsing the error body falls back to a
                        // generic ErrorResponse with code 500.
                        ErrorResponse("error",500, "Unknown Error")
                    }

                    resource = Resource.Failure(
                        errorResponse
                    )
                    emit(resource)
                }
            }
        } catch (e: IOException) {
            // Only IOException is turned into a Failure here; other exceptions from the call
            // propagate to the collector.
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
