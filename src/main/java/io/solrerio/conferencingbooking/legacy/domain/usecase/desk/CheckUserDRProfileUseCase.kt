/*
 * Fetches desk profiles for a date as a Flow of Resource states: Empty first, then Success for a
 * non-empty list, Loading when the list is empty or absent, or Failure from the error body or an
 * I/O error.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.desk

import network.api.DeskApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckUserDRProfileUseCase(
    private val deskApi: DeskApi
) {
    operator fun invoke(
            date: String): Flow<Resource<List<DeskReservationProfile>>> = flow {
            emit(Resource.Empty())
            try {
                val preferred = deskApi.findDeskProfiles(date)
                when {
                    preferred.raw().isSuccessful -> {
                        // A null body is treated like an empty list, so both lead to Loading
                        // rather than Success.
                        val response = preferred.body() ?: emptyList()
                        if (response.isNotEmpty())
                            emit(Resource.Success(response))
                        else
                            emit(Resource.Loading())
                    }
                    else -> {
                        val response = preferred.errorBody() ?: return@flow
                        val responseError = try {
                            // string() reads the error body; unparsable JSON, or an empty body
                            // that makes Gson return null so the non-null assertion throws, falls
                            // back to a generic 500 ErrorResponse.
                            Gson().fromJson(response.string(), ErrorResponse::class.java)!!
                        } catch(e: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                        emit(Resource.Failure(responseError))
                    }
                }

            } catch (e: IOException) {
                val message = e.localizedMessage ?: "An error occured"
                emit(Resource.Failure(ErrorResponse("error", 500, message)))
            }
        }
}
