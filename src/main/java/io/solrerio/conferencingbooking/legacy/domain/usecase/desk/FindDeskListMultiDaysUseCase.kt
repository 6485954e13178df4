/*
 * Turns one multi-day desk search into a cold Flow of Resource states: Loading first, then Success
 * with the desks, Empty, or Failure. The request runs only when the flow is collected, and it runs
 * again on each new collection. Error bodies are parsed into ErrorResponse, and I/O failures
 * become a Failure with code 500.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import network.api.DeskApi
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FindDeskListMultiDaysUseCase(private val repository: DeskApi) {

    fun findDeskListMultiDays(request: DeskRequest): Flow<Resource<List<Desk>>> =
        flow {
            emit(Resource.Loading())

            try {
                val response = repository.searchDesks(request)

                if (response.isSuccessful) {
                    // A successful reply with a null body counts as an empty list, so it ends in
                    // Empty rather than Success.
                    val data = response.body() ?: emptyList()

                    if (data.isNotEmpty()) {
                        emit(Resource.Success(data))
                    } else {
                        emit(Resource.Empty())
                    }
                } else {
                    response.errorBody()?.let {
                        // string() reads the error body once, and malformed JSON falls back to a
                        // generic 500 error.
                        val errorResponse: ErrorResponse = try {
                            Gson().fromJson(
                                it.string(),
                                ErrorResponse::class.java
                            )
                        } catch (exception: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }

                        emit(Resource.Failure(errorResponse))
                    }
                }
            } catch (e: IOException) {
                emit(
                    Resource.Failure(
                        ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
                    )
                )
            }
        }
}
