/*
 * Fetches one desk by id as a cold Flow of Resource states: Loading first, then Success or
 * Failure. Unlike the list searches, it has no Empty case, and the body of a successful reply is
 * passed on as it is. HTTP error bodies become ErrorResponse values with a generic 500 fallback,
 * and an IOException becomes a Failure whose message comes from the exception.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import network.api.DeskApi
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeskDetailLegacyUseCase(private val repository: DeskApi) {

    fun getDeskDetail(id: Long): Flow<Resource<Desk>> =
        flow {
            emit(Resource.Loading())

            try {
                val response = repository.getDesk(id)

                if (response.isSuccessful) {
                    emit(Resource.Success(response.body()))
                } else {
                    response.errorBody()?.let {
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
                // If the exception has no localized message, a fixed text is used instead.
                emit(
                    Resource.Failure(
                        ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
                    )
                )
            }
        }
}
