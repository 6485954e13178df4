/*
 * Turns one desk-booking call by code into a stream of states: Empty first, then at most one
 * Success or Failure. A failure carries the ErrorResponse parsed from the error body, or a code
 * 500 fallback.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.qr

import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationSearchApi

class WayFinderBookDeskUseCase(
    private val repository:ReservationSearchApi
) {
    operator fun invoke(code:String): Flow<Resource<Reservation>> = flow {
       emit(Resource.Empty())
       // Held outside the try so the outcome is emitted after it; it stays null when there is no
       // error body, so only Empty is seen.
       var result: Resource<Reservation>? = null
       try {
        val response = repository.wayfinderBookDesk(code)

        if (response.isSuccessful){
            result = Resource.Success(response.body())
        }else{
            response.errorBody()?.let { errorBody ->
                val errorJson = errorBody.string()
                val errorResponse = try {
                    // The !! turns a null parse result into an exception, so the fallback below
                    // applies.
                    Gson().fromJson(errorJson, ErrorResponse::class.java)!!
                }catch (e: Exception){
                    ErrorResponse(status = "error",code = 500,message = "Unknown Error")
                }
                result = Resource.Failure(errorResponse)
            }
        }
        }catch (e: CancellationException){
            // Rethrown so coroutine cancellation is not reported as a Failure.
            throw e
        }catch (e:Exception){
            emit(Resource.Failure(ErrorResponse(status = "error",code = 500,message = e.localizedMessage ?: "An error occured")))
    }
       result?.let { emit(it) }
}
}
