/*
 * Looks up one room by id through RoomApi and exposes the result as a cold Flow of Resource
 * states. Each collection sends the request again, emitting Empty and then at most one Success or
 * Failure. Error bodies are parsed into ErrorResponse with Gson. Network IOExceptions are reported
 * as a code 500 Failure.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.room

import network.api.RoomApi
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetRoomDetailUseCase(

    private val api: RoomApi
) {

    fun observeRoomDetail(
        id: Long
    ): Flow<Resource<Room>> {
        return flow {
            // Empty comes first, so collectors can reset their state before the request runs.
            emit(Resource.Empty())

            try {
                val result = api.getRoomDetail(roomId = id)

                if (result.raw().isSuccessful) {
                    val body: Room? = result.body()
                    // Unlike the list use cases, a successful response always emits Success, even
                    // when the body is null, so collectors must handle a missing Room.
                    emit(Resource.Success(body))
                } else {
                    // Nothing is emitted when the failed response carries no error body
                    result.errorBody()?.let { jsonString ->
                        val errorData: ErrorResponse = try {
                            // The !! turns a null parse result, as from an empty body, into an
                            // exception, so the generic 500 ErrorResponse below is used instead.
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
                // Failures such as timeouts or lost connections land here, using the exception's
                // message when it has one.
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
