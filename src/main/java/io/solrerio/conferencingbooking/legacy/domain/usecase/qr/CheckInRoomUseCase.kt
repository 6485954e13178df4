/*
 * Checks in a room reservation as a cold flow. It emits Empty before one API call with id and
 * code, then either Success(Unit) on a 2xx status or Failure with an ErrorResponse.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.qr

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import network.api.ReservationSearchApi
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckInRoomUseCase(private val checkInApi: ReservationSearchApi) {
    operator fun invoke(
        id: Long,
        code: String,
    ): Flow<Resource<Unit>> =
        flow {
            emit(Resource.Empty())
            try {
                // This uses checkInReservation rather than the desk endpoint, and otherwise
                // follows the same steps as desk check-in.
                val response = checkInApi.checkInReservation(id, code)
                if (response.raw().isSuccessful) {
                    emit(Resource.Success(Unit))
                } else {
                    // The error body is read inside this block, so it is consumed only when the
                    // status is not successful.
                    response.errorBody()?.let { errorBody ->
                        val errorModel =
                            try {
                                // A malformed or empty body cannot escape as an exception here,
                                // because the catch turns it into the default model.
                                Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                            } catch (e: Exception) {
                                ErrorResponse("error", 500, "Unknown Error")
                            }

                        emit(Resource.Failure(errorModel))
                    }
                }
            } catch (e: IOException) {
                // Exceptions other than IOException are not caught and end the flow at the
                // collector.
                emit(
                    Resource.Failure(
                        ErrorResponse(
                            "error",
                            500,
                            e.localizedMessage ?: "An error occured",
                        ),
                    ),
                )
            }
        }
}
