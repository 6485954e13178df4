/*
 * Cancels a desk reservation by id and reports the outcome as a cold flow of Resource states. It
 * emits Empty first, then at most one Success or Failure, and every new collection repeats the
 * network call.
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
class CancelReservationDeskUseCase(
    private val api: ReservationApi
) {
    /**
     * Only IOException is caught here; any other exception reaches the collector.
     */
    operator fun invoke(id: Long): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            val result = api.cancelDeskGroupReservation(id)
            // isSuccessful covers 2xx codes, so a 204 reply with no body still yields Success.
            if (result.raw().isSuccessful) emit(Resource.Success(Unit))
            else {
                result.errorBody()?.let { body ->
                    emit(Resource.Failure(
                        error = try {
                            // Gson returns null for an empty body, so the !! throws and the catch
                            // below substitutes the generic 500 error.
                            Gson().fromJson(body.string(), ErrorResponse::class.java)!!
                        } catch (e: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                    ))
                }
            }
        } catch (e: IOException) {
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }
}
