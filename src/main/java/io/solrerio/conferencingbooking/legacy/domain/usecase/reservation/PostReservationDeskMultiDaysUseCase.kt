/*
 * Sends one multi-day desk reservation request through the API and reports the outcome as a cold
 * flow of Resource values: Empty first, then Success carrying Unit or Failure holding an
 * ErrorResponse. Nothing runs until the flow is collected, and each collection repeats the call.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskMultiDaysRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PostReservationDeskMultiDaysUseCase(
    private val api : ReservationApi
){
    operator fun invoke(request : ReservationDeskMultiDaysRequest) : Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            val response = api.createDeskReservationMultiDays(request)
            if(response.isSuccessful){
                emit(Resource.Success(Unit))
            }else{
                // When the failed response has no error body, nothing more is emitted and Empty
                // stays the last value.
                response.errorBody()?.let { errorBody ->
                    val error = try{
                        Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                    }catch (e : Exception){
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }
        }catch (exception : IOException){
            // Only IOException is caught here; any other exception ends the flow with an error.
            emit(Resource.Failure(ErrorResponse("error", 500,exception.localizedMessage ?: "An error occured")))
        }
    }
}
