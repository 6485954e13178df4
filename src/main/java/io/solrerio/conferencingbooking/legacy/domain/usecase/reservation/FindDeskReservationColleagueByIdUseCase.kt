/*
 * Fetches a colleague's desk reservation by id from the API and maps the HTTP result onto Resource
 * states in a cold Flow. Each collection emits Empty first, then either Success, Loading for a
 * successful empty body, or a Failure parsed from the error body.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FindDeskReservationColleagueByIdUseCase(private val repository: ReservationApi) {
    operator fun invoke(id: Long) : Flow<Resource<Reservation>> = flow {
        emit(Resource.Empty())

        try {

            val response = repository.getDeskColleagueReservation(id)

            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    emit(Resource.Success(result))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                response.errorBody()?.let { error ->
                    val errorResponse = try {
                        // Any exception here is caught below, whether from a null parse result via
                        // !! or from bad JSON, and replaced by a fixed ErrorResponse.
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        } catch (e: IOException) {
            val errorResponse = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            emit(Resource.Failure(errorResponse))
        }
    }
}
