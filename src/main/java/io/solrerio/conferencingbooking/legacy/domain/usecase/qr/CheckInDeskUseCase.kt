/*
 * Checks in a desk reservation as a cold flow. Each collection emits Empty, then calls the API
 * once with id and code, and maps a 2xx status to Success(Unit) and an error to Failure.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.qr

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import network.api.ReservationSearchApi
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckInDeskUseCase(private val checkInApi: ReservationSearchApi) {
    operator fun invoke(
        id: Long,
        code: String,
    ): Flow<Resource<Unit>> =
        flow {
            emit(Resource.Empty())
            try {
                // id and code go to the API unchanged, and the call is repeated on every new
                // collection of the flow.
                val response = checkInApi.checkInDeskReservation(id, code)
                if (response.raw().isSuccessful) {
                    // Any response body is ignored here, because success alone is reported to the
                    // collector.
                    emit(Resource.Success(Unit))
                } else {
                    response.errorBody()?.let { errorBody ->
                        val errorModel =
                            try {
                                // If parsing throws or returns null, the catch builds a fixed
                                // model with code 500.
                                Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                            } catch (e: Exception) {
                                ErrorResponse("error", 500, "Unknown Error")
                            }

                        emit(Resource.Failure(errorModel))
                    }
                }
            } catch (e: IOException) {
                // A network IOException also becomes a Failure with code 500, using the
                // exception's message when it has one.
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
