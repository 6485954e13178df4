/*
 * Wraps the colleague search on ReservationApi in a cold Flow of Resource states. Each collection
 * first emits Empty, then makes one request and emits at most one more state: Success for a
 * non-empty body, Loading for an empty or missing body, or Failure built from the error body or
 * the IOException message.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.FindColleagueRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Colleague
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class FindDeskReservationColleagueUseCase(
    val repository: ReservationApi
) {
    fun findColleagues(request: FindColleagueRequest): Flow<Resource<List<Colleague>>> = flow {
        emit(Resource.Empty())
        try {
            val result = repository.findColleagues(request)
            if (result.isSuccessful) {
                val data = result.body() ?: listOf()
                if (data.isNotEmpty()) {
                    emit(Resource.Success(data))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                // If an unsuccessful response carries no error body, nothing is emitted after the
                // initial Empty.
                result.errorBody()?.let { error ->
                    val adapter = try {
                        // Any parse failure, including a null result rejected by !!, falls back to
                        // a generic 500 ErrorResponse.
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    } catch (exception: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(adapter))
                }
            }
        } catch (exception: IOException) {
            // Only IOException is caught here, so other exceptions from the call reach the
            // collector.
            val message = ErrorResponse("error", 500, exception.localizedMessage ?: "An error occured")
            emit(Resource.Failure(message))
        }
    }
}
