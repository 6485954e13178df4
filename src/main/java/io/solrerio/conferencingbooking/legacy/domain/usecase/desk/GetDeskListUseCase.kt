/*
 * Searches desks by floor through DeskApi and turns the HTTP outcome into a stream of Resource
 * states. The cold flow emits Empty first and then makes one call. A successful response with
 * desks yields Success. A failed response with an error body yields Failure built from the parsed
 * JSON. An IOException yields Failure carrying the exception message.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.DeskApi

class GetDeskListUseCase(private val repository: DeskApi) {

    operator fun invoke(request: DeskRequest): Flow<Resource<List<Desk>>> =
        flow {
            emit(Resource.Empty())
            try {
                val response = repository.searchDesksByFloor(request)
                if (response.isSuccessful) {
                    // A null body is treated as an empty list rather than as an error.
                    val out = response.body() ?: listOf()

                    if (out.isNotEmpty()) {
                        emit(Resource.Success(data = out))
                    } else {
                        emit(Resource.Loading())
                    }
                } else {
                    response.errorBody()?.let {
                        val errorResponse =
                            try {
                                // fromJson returns null for empty input, and the !! turns that
                                // into an exception so the fallback below also covers it. string()
                                // consumes the body stream, so it is read only once.
                                Gson().fromJson(
                                    it.string(),
                                    ErrorResponse::class.java
                                )!!
                            } catch (e: Exception) {
                                ErrorResponse("error", 500, "Unknown Error")
                            }

                        emit(Resource.Failure(errorResponse))
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught here; other exceptions propagate to the collector.
                emit(
                    Resource.Failure(
                        ErrorResponse(
                            "error",
                            500,
                            e.localizedMessage ?: "An error occured"
                        )
                    )
                )
            }
        }
}
