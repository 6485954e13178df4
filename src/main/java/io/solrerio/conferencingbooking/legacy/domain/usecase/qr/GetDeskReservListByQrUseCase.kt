/*
 * Looks up desk reservations for a scanned code through searchReservations and reports the outcome
 * as a cold Flow of Resource values. Each collection emits Empty first, then at most one further
 * value: Success for a non-empty list, Loading for an empty or null body, or Failure. A failure
 * comes from a non-successful response or an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.qr

import network.api.ReservationSearchApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

class GetDeskReservListByQrUseCase
(private val api: ReservationSearchApi)
{
     fun fetchDeskReservations(
        code:String
    ): Flow<Resource<List<Reservation>>> = flow {
        emit(Resource.Empty())

        try {
            val response = api.searchReservations(code)

            if (response.isSuccessful) {
                // A null body is treated as an empty list. For example, a 200 response with no
                // content emits Loading here rather than Success.
                val body = response.body() ?: emptyList()
                if (body.isNotEmpty()) {
                    emit(Resource.Success(data = body))
                }
                else {
                    emit(Resource.Loading())
                }
            } else {
                response.errorBody()?.let { error ->
                    val errorResponse: ErrorResponse = try {
                        // If the error body is not valid ErrorResponse JSON, Gson throws and the
                        // code 500 "Unknown Error" fallback is used. A null error body emits
                        // nothing after Empty.
                        Gson().fromJson(
                            error.string(),
                            ErrorResponse::class.java
                        )
                    } catch (e:Exception) {
                        ErrorResponse(status = "error", code=500, message = "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))

                }
            }
        } catch (e: IOException) {
            // Network failures map to code 500, using the exception's localized message when it
            // has one.
            emit(
                Resource.Failure(ErrorResponse(
                    status = "error",
                    code=500,
                    message = e.localizedMessage ?: "An error occured"
                ))
            )
        }
    }
}
