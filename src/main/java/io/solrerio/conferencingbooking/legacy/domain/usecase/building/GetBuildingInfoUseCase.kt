/*
 * Wraps one getBuilding call in a cold Flow that emits Resource.Empty first, then one Success or
 * Failure, turning error bodies and IOExceptions into ErrorResponse values.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.building

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.Building
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.BuildingApi

class GetBuildingInfoUseCase(
    private val api: BuildingApi
) {

    fun getBuildingInfo(buildingId: Long): Flow<Resource<Building>> = flow {

        emit(Resource.Empty())
        try {
            val response = api.getBuilding(buildingId)
            if (response.isSuccessful) {
                // The body goes through unchecked, so a successful reply with no body gives
                // Success holding null.
                emit(Resource.Success(response.body()))
            } else {
                response.errorBody()?.let { errorBody ->
                    val error = try {
                        // The !! makes a null parse result, as from an empty body, throw, so the
                        // catch falls back to the fixed error.
                        Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }
        } catch (e: IOException) {
            val error = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            emit(Resource.Failure(error))
        }
    }
}
