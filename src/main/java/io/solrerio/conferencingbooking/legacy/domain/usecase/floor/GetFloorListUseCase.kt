/*
 * Fetches the floors of one building from FloorApi as a cold Flow of Resource states: Empty first,
 * then at most one outcome. Server error bodies are parsed with Gson into ErrorResponse, and an
 * IOException becomes a Failure carrying its message.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.floor

import network.api.FloorApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetFloorListUseCase @Inject constructor(
    private val floorApi: FloorApi
) {

    operator fun invoke(
        buildingId: Long
    ): Flow<Resource<List<Floor>>> = flow {

        emit(Resource.Empty())

        try {
            val response = floorApi.getFloorList(buildingId)

            if (response.isSuccessful) {
                // A null body is handled like an empty list, so it also leads to the Loading state
                // below.
                val floorList = response.body() ?: emptyList<Floor>()
                if (floorList.isNotEmpty()) {
                    emit(Resource.Success(floorList))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                // Without an error body nothing more is emitted
                val errorBody = response.errorBody() ?: return@flow
                val error = try {
                    val json = errorBody.string()
                    // The !! turns a null parse result, such as one from an empty body, into an
                    // exception, so that case also falls back to the generic error below.
                    Gson().fromJson(json, ErrorResponse::class.java)!!
                } catch (e: Exception) {
                    ErrorResponse("error", 500, "Unknown Error")
                }
                emit(Resource.Failure(error))
            }
        } catch (e: IOException) {
            // Only IOException is caught here, so any other exception from the call propagates to
            // the collector.
            emit(Resource.Failure(ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))
        }
    }

}
