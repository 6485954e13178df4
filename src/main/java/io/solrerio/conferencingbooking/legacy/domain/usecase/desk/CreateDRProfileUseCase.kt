/*
 * Creates a desk reservation profile from a DrProfileRequest and reports it as a Flow:
 * Resource.Empty, then Success with the response body, or Failure from the parsed error body or an
 * I/O error.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import network.api.DeskApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.DrProfileRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CreateDRProfileUseCase(
    private val profileApi: DeskApi
) {
    operator fun invoke(request: DrProfileRequest): Flow<Resource<DeskReservationProfile>> = flow {
        emit(Resource.Empty())
        try {
            val preferred = profileApi.createDeskProfile(request)
            when {
                // Any 2xx status counts as success, and body() is passed on as is, possibly null.
                preferred.raw().isSuccessful -> emit(Resource.Success(preferred.body()))
                else -> {
                    // A missing error body ends the flow after Empty with nothing else emitted.
                    val response = preferred.errorBody() ?: return@flow
                    val responseError = try {
                        Gson().fromJson(response.string(), ErrorResponse::class.java)!!
                    } catch(e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(responseError))
                }
            }
        } catch (e: IOException) {
            // Uses a fixed message when the exception has none, so the Failure text is non-null.
            val message = e.localizedMessage ?: "An error occured"
            emit(Resource.Failure(ErrorResponse("error", 500, message)))
        }
    }
}
