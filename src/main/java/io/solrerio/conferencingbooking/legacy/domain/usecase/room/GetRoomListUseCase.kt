/*
 * Searches rooms with the filters in a RoomRequest and exposes the outcome as a cold Flow of
 * Resource states. Each collection sends the search again and emits Empty, then one Loading,
 * Success or Failure. The room list is taken from the response's data field. Error bodies are
 * parsed into ErrorResponse with Gson. IOExceptions become a code 500 Failure.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.room

import network.api.RoomApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomListUseCase(

    private val api: RoomApi
) {

    fun observeRoomList(request: RoomRequest) : Flow<Resource<List<Room>>> {
        return flow {
            // Empty is emitted before the request, so collectors see a state change even when the
            // search returns nothing or fails.
            emit(Resource.Empty())

            try {
                val result = api.searchRooms(request = request)

                if (result.raw().isSuccessful) {
                    // A null body and a null data field both yield an empty list, which the check
                    // below then treats like an empty result.
                    val body = result.body()?.data ?: emptyList()

                    // An empty search result emits Loading instead of Success, so Success here
                    // always holds at least one room.
                    if (body.isEmpty()) {
                        emit(Resource.Loading())
                    } else {
                        emit(Resource.Success(body))
                    }
                } else {
                    // Nothing is emitted when the failed response carries no error body
                    result.errorBody()?.let { jsonString ->
                        val errorData: ErrorResponse = try {
                            // A null parse result fails the !! and, like any parse error, falls
                            // back to the generic ErrorResponse with code 500.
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
                // Only IOException is caught; other exceptions from searchRooms end the flow with
                // that exception.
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
