/*
 * Fetches one building's desk profiles on each collection. It emits Empty first, then Success for
 * a non-empty list, Loading for an empty one, or Failure taken from the error body or an
 * IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.building

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.BuildingApi

class GetDeskProfileListUseCase(
    private val api: BuildingApi
) {

    fun getDeskProfileList(buildingId: Long): Flow<Resource<List<DeskProfile>>> = flow {
        emit(Resource.Empty())

        try {
            val response = api.getDeskProfileList(buildingId)
            if (response.isSuccessful) {
                // A null body or null data both become an empty list, so an empty reply emits
                // Loading rather than Success.
                val data = response.body()?.data ?: emptyList()
                if (data.isNotEmpty()) {
                    emit(Resource.Success(data))
                } else {
                    emit(Resource.Loading())
                }
            } else {
                // A failed reply with no errorBody emits nothing more, so collectors see only
                // Empty.
                response.errorBody()?.let { errorBody ->
                    val error = try {
                        // Reading or parsing errors, and a null result tripping !!, all fall back
                        // to the fixed error below.
                        Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }
        } catch (e: IOException) {
            // The exception message is used when present, and any non-IO exception propagates to
            // the collector.
            val error = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")
            emit(Resource.Failure(error))
        }
    }
}
