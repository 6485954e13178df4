/*
 * Fetches one desk group by id as a cold Flow that emits Resource.Empty first and then at most one
 * Success or Failure, and each collection repeats the API call.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.DeskGroupApi
import java.io.IOException

class GetDeskGroupByIdUseCase(val api: DeskGroupApi) {

    fun getDeskGroupById(id: Long): Flow<Resource<DeskGroup>> = flow {
        emit(Resource.Empty())

        try {
            val response = api.getDeskGroupById(id)
            if (response.isSuccessful) {
                response.body().let {
                    emit(Resource.Success(it))
                }
            } else {

                // handling the error response as our custom error response
                response.errorBody()?.let {
                    // An error body that isn't valid ErrorResponse JSON, or that Gson turns into
                    // null so the !! throws, falls back to a generic 500 ErrorResponse; a null
                    // errorBody emits no Failure, so the flow ends after Empty.
                    val error = try {
                        Gson().fromJson(it.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }

        } catch (e: IOException) {
            // Only IOException is caught here, so other exceptions from the call reach the
            // collector.
            val error = e.localizedMessage ?: "An error occured"
            emit(Resource.Failure(ErrorResponse("error", 500, error)))
        }
    }
}
