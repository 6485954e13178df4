/*
 * Deletes a room reservation by id and exposes the request as a flow. It emits Empty before the
 * call, then Success on a 2xx reply, or else a Failure built from the error body or the thrown
 * IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Suppress("BlockingMethodInNonBlockingContext")
class DeleteReservationRoomUseCase(
    private val api: ReservationApi
) {
    operator fun invoke(id: Long): Flow<Resource<Unit>> = flow {
        // Emitted before the request, so collectors get a state while the call is still pending.
        emit(Resource.Empty())
        try {
            // This call runs inside the flow builder, so nothing is sent until the flow is
            // collected.
            val result = api.deleteReservation(id)
            if (result.raw().isSuccessful) emit(Resource.Success(Unit))
            else {
                result.errorBody()?.let { body ->
                    emit(Resource.Failure(
                        error = try {
                            // A new Gson instance is created for each failed response.
                            Gson().fromJson(body.string(), ErrorResponse::class.java)!!
                        } catch (e: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                    ))
                }
            }
        } catch (e: IOException) {
            // The 500 here is a fixed code, not a status returned by the server.
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }
}
