/*
 * Submits a rating and message as feedback and reports progress as a cold Flow of Resource states.
 * Collecting it emits Empty first, then sends the request through FeedbackApi. A successful reply
 * yields Success(Unit). An error body or an IOException becomes a Failure carrying an
 * ErrorResponse. Each collection sends a new request.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.feedback

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.RequestFeedback
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.FeedbackApi

class FeedbackUseCase(private val repository: FeedbackApi) {
    operator fun invoke(rating: Int, message: String): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            val requestFeedback = RequestFeedback().apply {
                this.message = message
                this.rating = rating
            }
            val response = repository.submitFeedback(requestFeedback)
            if (response.isSuccessful) {
                emit(Resource.Success(Unit))
            } else {
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    val errorResponse = try {
                        // The !! turns a null parse result, such as Gson gives for an empty body,
                        // into an exception, so it drops to the generic 500 ErrorResponse below.
                        Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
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
