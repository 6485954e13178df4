/*
 * Posts a single desk reservation and turns the result into a cold flow: Empty first, then Success
 * with Unit on a 2xx response, or Failure with an ErrorResponse parsed from the error body. The
 * call runs again on every collection.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PostReservationDeskUseCase(
    private val api : ReservationApi
) {
    operator fun invoke(request : ReservationDeskRequest) : Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            val response = api.createDeskReservation(request)
            if(response.isSuccessful){
                emit(Resource.Success(Unit))
            }else{
                response.errorBody()?.let { errorBody ->
                    val error = try{
                        // Any parse failure, such as a malformed body, falls back to a generic 500
                        // ErrorResponse.
                        Gson().fromJson(errorBody.string(), ErrorResponse::class.java)
                    }catch (e : Exception){
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }
        }catch (exception : IOException){
            // Network failures become a 500 Failure that uses the exception message when one
            // exists.
            emit(Resource.Failure(ErrorResponse("error", 500,exception.localizedMessage ?: "An error occured")))
        }
    }
}
