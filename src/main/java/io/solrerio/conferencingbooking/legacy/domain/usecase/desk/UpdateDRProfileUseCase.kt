/*
 * Sends a desk reservation profile update for an id through DeskApi and reports the outcome as
 * Resource states. The order is Empty first, then a single result. That result is Success with the
 * response body, Failure parsed from the error body, or Failure built from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.DrProfileRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.DeskApi

class UpdateDRProfileUseCase(private val repository: DeskApi) {

    operator fun invoke(id: Long, request: DrProfileRequest): Flow<Resource<DeskReservationProfile>> = flow {
        emit(Resource.Empty())
        try {
            val response = repository.updateDeskProfile(id, request)
            if (response.isSuccessful) {
                // The body is passed on unchecked, so Success may carry null data when the
                // response has no body.
                val out = response.body()
                emit(Resource.Success(data = out))
            } else {
                response.errorBody()?.let {
                    val errorResponse =
                        try {
                            // A null parse result from an empty error body throws at !! and falls
                            // through to the fallback ErrorResponse.
                            Gson().fromJson(it.string(), ErrorResponse::class.java)!!
                        } catch (e: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                    emit(Resource.Failure(errorResponse))
                }
            }
        } catch (e: IOException) {
            // The 500 code here is fixed rather than taken from any response.
            emit(
                Resource.Failure(
                    ErrorResponse(
                        "error",
                        500,
                        e.localizedMessage ?: "An error occured"
                    )
                )
            )
        }
    }
}
