/*
 * Sends the given address to the server to get a linked calendar and streams the result as
 * Resource states: Empty, then Success holding the LinkedCalendar body, or Failure with an
 * ErrorResponse. Unparsable error bodies and IOExceptions both map to a Failure with code 500, so
 * the collector sees no exception in these cases.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import network.api.UserApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.EmailRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

class UpdateLinkEmailUseCase(
    private val repository: UserApi
) {

    fun updateLinkEmail(inputEmail: String) : Flow<Resource<LinkedCalendar>> = flow {
        emit(Resource.Empty())
        try {
            // The input is wrapped in an EmailRequest unchanged; no validation or trimming happens
            // here.
            val response = repository.requestLinkedCalendar(
                EmailRequest(email = inputEmail)
            )
            if (response.isSuccessful) {
                // A null body on success leaves the flow with only Empty.
                response.body()?.let {
                    emit(Resource.Success(it))
                }
            }
            else {
                response.errorBody()?.let { error ->
                    val errorResponse = try {
                        Gson().fromJson(error.string(), ErrorResponse::class.java)!!
                    }
                    catch (e: Exception) {
                        ErrorResponse(status = "error", message = "Unknown Error", code = 500)
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        }
        catch (e: IOException) {
            emit(
                Resource.Failure(
                    ErrorResponse(
                        status = "error",
                        message = "${e.localizedMessage ?: "An error occured"}",
                        code = 500
                    )
                )
            )
        }
    }
}
