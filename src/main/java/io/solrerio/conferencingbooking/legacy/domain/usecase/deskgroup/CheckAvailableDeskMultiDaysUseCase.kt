/*
 * Queries available desk groups for a DeskGroupRequest and exposes the outcome as a cold flow of
 * Resource states. Each collection emits Empty and calls queryAvailableDeskGroups. It then emits
 * Success with a non-empty list, Loading when the list is empty or the body is null, or Failure
 * with an ErrorResponse built from the error body or from an IOException. Only IOException is
 * caught here, so other exceptions from the call propagate to the collector.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup

import network.api.DeskGroupApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskGroupRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException
import javax.net.ssl.HttpsURLConnection

class CheckAvailableDeskMultiDaysUseCase(
    val api: DeskGroupApi
) {
    fun checkAvailableDeskMultiDays(request: DeskGroupRequest): Flow<Resource<List<DeskGroup>>> = flow {
        emit(Resource.Empty())
        try{
            val response = api.queryAvailableDeskGroups(request = request)
            // Starts empty so that a null body falls through to the Loading branch below.
            var data: List<DeskGroup> = emptyList()

            if(response.raw().isSuccessful) {
                response.body()?.let { deskgroup ->
                    data = deskgroup
                }

                if(data.isNotEmpty()) {
                    emit(Resource.Success(data))
                } else{
                    // An empty result is reported as Loading rather than Success, so collectors
                    // never receive Success with an empty list.
                    emit(Resource.Loading<List<DeskGroup>>())
                }
            } else {
                response.errorBody()?.let { error ->
                    val errorResponse : ErrorResponse = try {
                        val errorStr = error.string()
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    } catch (_ : Exception) {
                        // This fallback is used when the error body cannot be read or parsed;
                        // HTTP_INTERNAL_ERROR is 500, the same code the IOException branch uses.
                        ErrorResponse("error", HttpsURLConnection.HTTP_INTERNAL_ERROR, "Unknown Error")
                    }

                    emit(Resource.Failure(errorResponse))
                }
            }

        } catch (io: IOException) {
            val errorMessage = io.localizedMessage ?: "An error occured"
            val errorResponse = ErrorResponse("error", 500, errorMessage)
            emit(Resource.Failure(errorResponse))
        }
    }
}
