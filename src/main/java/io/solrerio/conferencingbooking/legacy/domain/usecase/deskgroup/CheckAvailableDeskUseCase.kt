/*
 * Looks up authorized desk groups for a DeskGroupRequest and reports the result through a cold
 * flow of Resource states. It follows the same state sequence as
 * CheckAvailableDeskMultiDaysUseCase but calls queryAuthorizedDeskGroups instead. A collector sees
 * Empty first, then one of Success with a non-empty list, Loading for an empty or null body, or
 * Failure. For a failed response with no error body, Empty is the only emission.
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

class CheckAvailableDeskUseCase(
    val api: DeskGroupApi
) {
    fun checkAvailableDesk(request: DeskGroupRequest): Flow<Resource<List<DeskGroup>>> = flow {
        emit(Resource.Empty())
        try{
            val response = api.queryAuthorizedDeskGroups(request)
            var data: List<DeskGroup> = emptyList()

            // Uses the raw response's success flag, which is set for status codes 200 through 299.
            if(response.raw().isSuccessful) {
                response.body()?.let { deskgroup ->
                    data = deskgroup
                }

                if(data.isNotEmpty()) {
                    emit(Resource.Success(data))
                } else{
                    // For example, a 200 response with body [] leaves data empty, so Loading is
                    // emitted instead of Success.
                    emit(Resource.Loading<List<DeskGroup>>())
                }
            } else {
                response.errorBody()?.let { error ->
                    val errorResponse : ErrorResponse = try {
                        val errorStr = error.string()
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    } catch (_ : Exception) {
                        ErrorResponse("error", HttpsURLConnection.HTTP_INTERNAL_ERROR, "Unknown Error")
                    }

                    emit(Resource.Failure(errorResponse))
                }
            }


        } catch (io: IOException) {
            // localizedMessage can be null, hence the fallback text; the code is the literal 500
            // rather than the constant used above, but the value is the same.
            val errorMessage = io.localizedMessage ?: "An error occured"
            val errorResponse = ErrorResponse("error", 500, errorMessage)
            emit(Resource.Failure(errorResponse))
        }
    }
}
