/*
 * Fetches the authorization for one desk group as a cold flow of Resource states. Each collection
 * first emits Empty, then calls the API and emits either Success with the response body or Failure
 * carrying an ErrorResponse. Server error bodies are parsed with Gson, and an IOException becomes
 * a Failure with code 500.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup

import network.api.DeskGroupApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroupAuthorize
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException
import javax.net.ssl.HttpsURLConnection

class AuhorizeDeskGroupUseCase(
    val api: DeskGroupApi
) {
    fun authorize(deskGroupId: Long): Flow<Resource<DeskGroupAuthorize>> = flow {
        emit(Resource.Empty())
        try{
            val response = api.getDeskGroupAuthorization(deskGroupId)

            // Success is judged from the raw HTTP response, and the body is passed to Success
            // without a null check, so it can be null.
            if(response.raw().isSuccessful) {
                emit(Resource.Success(response.body()))
            } else {
                // When the error body is null, nothing is emitted after Empty.
                response.errorBody()?.let { error ->
                    val errorResponse : ErrorResponse = try {
                        // string() consumes the body stream, so it can be read only once.
                        val errorStr = error.string()
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    } catch (_ : Exception) {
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
