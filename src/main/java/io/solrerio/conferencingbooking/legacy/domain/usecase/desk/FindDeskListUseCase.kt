/*
 * Wraps the available-desk search in a cold Flow that emits Loading, then Success, Empty or
 * Failure as Resource states. It follows the same path as the multi-day search but calls
 * searchAvailableDesks on the same DeskApi. The request is sent only when the flow is collected,
 * and not before.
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

class FindDeskListUseCase(private val repository: DeskApi) {
    fun findDeskList(request: DeskRequest): Flow<Resource<List<Desk>>> =
        flow {
            emit(Resource.Loading())

            // Only IOException is caught here, so any other exception thrown by the call reaches
            // the flow's collector.
            try {
                val response = repository.searchAvailableDesks(request)

                if (response.isSuccessful) {
                    val data = response.body() ?: emptyList()

                    // Only a non-empty list yields Success, while an empty list or a null body
                    // yields Empty.
                    if (data.isNotEmpty()) {
                        emit(Resource.Success(data))
                    } else {
                        emit(Resource.Empty())
                    }
                } else {
                    response.errorBody()?.let {
                        val errorResponse: ErrorResponse = try {
                            Gson().fromJson(
                                it.string(),
                                ErrorResponse::class.java
                            )
                        } catch (exception: Exception) {
                            // This fallback is used when the error body cannot be parsed as
                            // ErrorResponse JSON.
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
