/*
 * Sends a reservation update by id and turns the HTTP response into a flow of Resource values:
 * Resource.Empty first, then a Success with the returned Reservation or a Failure holding an
 * ErrorResponse. Error bodies are parsed as JSON with Gson, and bodies that cannot be parsed fall
 * back to a generic ErrorResponse with code 500. I/O exceptions fall back to one as well.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.param.UpdateRoomReservationParam
import network.api.ReservationApi
import java.io.IOException

class PatchReservationRoomUseCase(
    private val repository: ReservationApi
)  {

    operator fun invoke(
        id: Long,
        request: UpdateRoomReservationParam
    ): Flow<Resource<Reservation>> = flow {
        // Emitted before the request, so collectors see a state change before the network call
        // finishes.
        emit(Resource.Empty())
        // Only IOException is caught; any other exception from the call or the emits reaches the
        // collector.
        try {
            with(repository.updateReservationStatus(id, request)) {
                if (isSuccessful) {
                    body()?.let {
                        emit(Resource.Success(it))
                    } ?: emit(Resource.Loading())
                } else {
                    errorBody()?.let { errorBody ->
                        var errorMsg: ErrorResponse

                        try {
                            // string() reads the whole error body as text; it is read once here
                            // and then handed to Gson.
                            val inputStr: String = errorBody.string()
                            errorMsg = Gson().fromJson(
                                inputStr,
                                ErrorResponse::class.java
                            )
                        } catch (e: Exception) {
                            // just in case the returned error body cannot be mapped to our ErrorResponse object
                            errorMsg = ErrorResponse("error", 500, "Unknown Error")
                        }
                        emit(Resource.Failure(errorMsg))
                    }
                }
            }
        } catch (e: IOException) {
            // A network or read failure is reported as a Failure with code 500, using the
            // exception's message or a fixed text when it has none.
            emit(
                Resource.Failure(
                    ErrorResponse(
                        "error", 500,
                        e.localizedMessage ?: "An error occured"
                    )
                )
            )
        }
    }
}
