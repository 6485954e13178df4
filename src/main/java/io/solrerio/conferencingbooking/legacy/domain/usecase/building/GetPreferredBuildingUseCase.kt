/*
 * Wraps one preferred-building request in a Flow: each collection emits Resource.Empty, calls the
 * API, then emits Success with the body or Failure from the error body or an I/O error.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.building

import network.api.BuildingApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.BuildingPreferred
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetPreferredBuildingUseCase(
    private val buildingApi: BuildingApi
) {

    /**
     * Arguments arrive as radius, lat, long but go to the API as lat, long, radius.
     */
    operator fun invoke(radius: Int, lat: Double, long: Double): Flow<Resource<BuildingPreferred>> = flow {
        emit(Resource.Empty())
        try {
            val preferred = buildingApi.getPreferredBuilding(lat, long, radius)
            when {
                preferred.raw().isSuccessful -> emit(Resource.Success(preferred.body()))
                else -> {
                    // With no error body the flow ends after Empty, emitting no Failure.
                    val response = preferred.errorBody() ?: return@flow
                    val responseError = try {
                        Gson().fromJson(response.string(), ErrorResponse::class.java)!!
                    } catch(e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(responseError))
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught; other exceptions propagate to the collector.
            val message = e.localizedMessage ?: "An error occured"
            emit(Resource.Failure(ErrorResponse("error", 500, message)))
        }
    }
}
