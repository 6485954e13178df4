/*
 * Fetches the amenity names for a building, and optionally a floor, through RoomApi. The result
 * comes back as a cold Flow of Resource states. Each collection sends the request again and emits
 * Empty, followed by at most one Loading, Success or Failure. Failed responses have their JSON
 * error body parsed into ErrorResponse. IOExceptions become a Failure with code 500.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.room

import network.api.RoomApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

class GetRoomAmenitiesUseCase2(

    private val api: RoomApi
) {

    /**
     * floorId may be null and is passed to the API unchanged, while buildingId is always required.
     */
    fun observeRoomAmenities(
        floorId: Long?,
        buildingId: Long

    ): Flow<Resource<List<String>>> {
        return flow {
            // Empty is emitted before the request, so collectors see it even when the call then
            // fails or emits nothing more.
            emit(Resource.Empty())

            try {
                val result: Response<List<String>> = api.getRoomAmenities(
                    buildingId = buildingId,
                    floorId = floorId
                )

                if (result.raw().isSuccessful) {
                    val body: List<String> = result.body() ?: emptyList()

                    // A null or empty amenity list emits Loading rather than Success, so Success
                    // here never carries an empty list.
                    if (body.isEmpty()) {
                        emit(Resource.Loading())
                    } else {
                        emit(Resource.Success(body))
                    }
                } else {
                    // Nothing is emitted when the failed response carries no error body
                    result.errorBody()?.let { jsonString ->
                        val errorData: ErrorResponse = try {
                            // An empty error body makes Gson return null, so the !! throws; that
                            // and any parse error fall back to the generic 500 ErrorResponse.
                            Gson().fromJson(
                                jsonString.string(),
                                ErrorResponse::class.java
                            )!!
                        } catch (e: Exception) {
                            ErrorResponse(
                                status = "error",
                                message = "Unknown Error",
                                code = 500
                            )
                        }

                        emit(
                            Resource.Failure(
                                error = errorData

                            )
                        )
                    }
                }


            } catch (e: IOException) {
                // Only IOException is caught, so any other exception from the call ends the flow
                // with that exception.
                emit(
                    Resource.Failure(
                        error = ErrorResponse(
                            status = "error",
                            message = e.localizedMessage ?: "An error occured",
                            code = 500
                        )
                    )
                )
            }
        }
    }

}
