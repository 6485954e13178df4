/*
 * Asks the user API to turn off the password-expiry reminder and reports the outcome as a flow of
 * Resource states: Empty first, then Success, or a Failure built from the server's error body or
 * from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.UserApi

class DisablePassExpRemainderUseCase(val repository: UserApi) {
    fun disablePassExpRemainder(): Flow<Resource<Unit>> = flow {
        try {
            emit(Resource.Empty())
            val response = repository.disablePassExpReminder()
            if (response.isSuccessful) {
                emit(Resource.Success(Unit))
            } else {
                // With a null error body nothing follows Empty, so collectors get no Failure.
                response.errorBody()?.let {
                    val errorBodyResponseToModel = try {
                        val responseString = it.string()
                        // The !! makes a null parse result throw, so it falls back to the 500
                        // Unknown Error below, just as malformed JSON does.
                        Gson().fromJson(responseString, ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", HttpURLConnection.HTTP_INTERNAL_ERROR, "Unknown Error")
                    }
                    emit(Resource.Failure(errorBodyResponseToModel))
                }
            }
        } catch (e: IOException) {
            emit(Resource.Failure(ErrorResponse("error", HttpURLConnection.HTTP_INTERNAL_ERROR, e.localizedMessage ?: "An error occured")))
        }
    }
}
