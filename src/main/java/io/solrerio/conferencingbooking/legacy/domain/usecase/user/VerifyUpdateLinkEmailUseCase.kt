/*
 * Submits an email verification code for a linked calendar and reports the outcome as a cold flow.
 * The flow emits Empty first, then Success with the returned LinkedCalendar, or Failure with a
 * parsed or generic ErrorResponse.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.VerifyEmailCodeRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.flow
import network.api.UserApi

class VerifyUpdateLinkEmailUseCase(
    private val repository: UserApi
) {
    fun verifyEmailCode(code: String) = flow<Resource<LinkedCalendar>> {
        emit(Resource.Empty())
         try {
             val response = repository.verifyLinkedCalendar(VerifyEmailCodeRequest(verificationCode = code))
             if(response.isSuccessful) {
                 // A successful response without a body emits nothing further, leaving collectors
                 // at Empty.
                 response.body()?.let { calendar ->
                     emit(Resource.Success(calendar))
                 }
             } else {
                 response.errorBody()?.let {
                     // An unreadable error body falls back to a generic 500 ErrorResponse.
                     val errorResponse = try {
                         val gson = Gson()
                         gson.fromJson(it.string(), ErrorResponse::class.java)
                     } catch (e: Exception) {
                         ErrorResponse(status = "error", code = 500, message = "Unknown Error")
                     }

                     emit(Resource.Failure(errorResponse))
                 }
             }
         }catch (e: Exception) {
             // The catch covers every Exception, unlike fetchUser, so non-network errors also
             // become a Failure carrying the exception's message.
             emit(Resource.Failure(
                 ErrorResponse(status = "error", code = 500, message = e.localizedMessage ?: "An error occured")
             ))
         }
    }
}
