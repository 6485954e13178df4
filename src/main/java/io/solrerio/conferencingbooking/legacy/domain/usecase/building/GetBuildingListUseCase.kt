/*
 * Fetches the building list on each collection. It emits Empty first, then Success for a non-empty
 * list, Loading for an empty one, or Failure built from the error body or an IOException.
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

class GetBuildingListUseCase(
    private val api: BuildingApi
) {

    fun getBuildingList(): Flow<Resource<List<Building>>> = flow{
        emit(Resource.Empty())
        try {
            val response = api.getBuildingList()
                if (response.isSuccessful) {
                    // A null body and a null data field both become an empty list, so a 200 reply
                    // with no body takes the Loading branch.
                    val data = response.body()?.data ?: emptyList()
                    if (data.isNotEmpty()) {
                        emit(Resource.Success(data))
                    }else{
                        emit(Resource.Loading())
                    }
                } else {
                    // With a null errorBody nothing is emitted, and the flow ends after Empty.
                    response.errorBody()?.let { errorBody ->
                        val error = try {
                            // Any failure here, including the exception from !! on a null parse,
                            // yields the fixed ErrorResponse below.
                            Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                        } catch (e: Exception) {
                            ErrorResponse("error", 500, "Unknown Error")
                        }
                        emit(Resource.Failure(error))
                    }
                }
        } catch (e: IOException) {
            // Only IOException is caught, and other exceptions reach the collector.
            val error = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            emit(Resource.Failure(error))
        }
    }
}
