/*
 * Creates a room reservation and, unlike the desk use cases, passes on the server's Reservation
 * body: the flow emits Empty, then Success with that body or Failure with an ErrorResponse. Only
 * IOException is turned into a Failure; other exceptions reach the collector.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PostReservationRoomUseCase(
    private val api : ReservationApi
){
    operator fun invoke(request : ReservationRoomRequest) : Flow<Resource<Reservation>>  = flow {
        emit(Resource.Empty())
        try {
            val response = api.createRoomReservation(request)
            if(response.isSuccessful){
                // A successful response with a null body emits nothing after Empty.
                response.body()?.let {reservation ->
                    emit(Resource.Success(reservation))
                }
            }else{
                response.errorBody()?.let { body ->
                    val error = try{
                        // Reading the body with string() consumes it, so it can be read only once.
                        Gson().fromJson(body.string(), ErrorResponse::class.java)
                    }catch (e : Exception){
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }
        }catch (e : IOException){
            emit(Resource.Failure(ErrorResponse("error", 500,e.localizedMessage ?: "An error occured")))
        }
    }
}
