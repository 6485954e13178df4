/*
 * Fetches one floor by id and reports it as a cold Flow of Resource states. Collecting it emits
 * Empty first, then Success with the Floor, or Failure with an ErrorResponse. That ErrorResponse
 * is parsed from the error body or built from an IOException. Each collection makes a new FloorApi
 * call.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.floor

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.FloorApi

class GetFloorDetailLegacyUseCase(private val repository: FloorApi) {

    operator fun invoke(floorId: Long): Flow<Resource<Floor>> = flow {
        emit(Resource.Empty())
        try {
            val response = repository.getFloor(floorId)
            if (response.isSuccessful) {
                val detail = response.body()
                if (detail != null) {
                    emit(Resource.Success(detail))
                }
            } else {
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    val errorResponse = try {
                        Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(errorResponse))
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught here, and the "error" status and 500 code are fixed by
            // this code rather than taken from any server reply.
            val errorResponse = ErrorResponse(
                "error",
                500,
                e.localizedMessage ?: "An error occured"
            )
            emit(Resource.Failure(errorResponse))
        }
    }
}
