/*
 * Runs a desk check-out through confirmDeskGroupReservation and reports it as a flow that emits
 * Empty and then a Success or Failure. Error handling follows the same path as the cancel use
 * case.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The suppression covers the blocking body.string() read inside the flow builder.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class CheckOutReservationDeskUseCase(
    private val api: ReservationApi
) {
    operator fun invoke(id: Long): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            val result = api.confirmDeskGroupReservation(id)
            if (result.raw().isSuccessful) emit(Resource.Success(Unit))
            else {
                // A non-2xx reply that has an error body becomes a Failure whose ErrorResponse is
                // parsed from that body.
                result.errorBody()?.let { body ->
                    emit(Resource.Failure(
                        error = try {
                            Gson().fromJson(body.string(), ErrorResponse::class.java)!!
                        } catch (e: Exception) {
                            // Any parse problem, such as malformed JSON or a failed body read,
                            // falls back to this fixed 500 error.
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                    ))
                }
            }
        } catch (e: IOException) {
            // Connection failures become a 500-coded Failure with the exception message, or
            // default text when the message is null.
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }
}
