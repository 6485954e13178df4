/*
 * Books a room by code and reports it as a stream: Empty first, then Success with the body or
 * Failure with a parsed ErrorResponse.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.qr

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationSearchApi

class WayFinderBookRoomUseCase(
private val repository:ReservationSearchApi
) {
    operator fun invoke(code:String): Flow<Resource<Reservation>> = flow {
        emit(Resource.Empty())
        try {
            val response = repository.wayfinderBookRoom(code)

            if (response.isSuccessful){
                emit(Resource.Success(response.body()))
            }else{
                // When the error body is null, nothing follows Empty.
                response.errorBody()?.let { errorBody ->
                    val errorJson = errorBody.string()
                    val errorResponse = try {
                        // A null parse result fails the !! and falls back to a generic code 500
                        // error.
                        Gson().fromJson(errorJson, ErrorResponse::class.java)!!
                    }catch (e: Exception){
                        ErrorResponse(status = "error",code = 500,message = "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        }catch (e: IOException){
            // Only IOException is caught here; any other exception, cancellation included, reaches
            // the collector.
            emit(Resource.Failure(ErrorResponse(status = "error",code = 500,message = e.localizedMessage ?: "An error occured")))
        }
    }
}
