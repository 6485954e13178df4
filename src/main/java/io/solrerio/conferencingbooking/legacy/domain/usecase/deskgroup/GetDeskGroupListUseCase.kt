/*
 * Queries desk groups matching a DeskGroupRequest as a cold Flow that emits Resource.Empty and
 * then at most one of these: Success for a non-empty list, Loading for a null or empty body, or
 * Failure for an error response or an I/O error.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskGroupRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.DeskGroupApi
import java.io.IOException

class GetDeskGroupListUseCase(val api: DeskGroupApi) {

    fun getDeskGroupList(request: DeskGroupRequest): Flow<Resource<List<DeskGroup>>> = flow {
        emit(Resource.Empty())

        try {
            val response = api.queryDeskGroups(request)
            if (response.isSuccessful) {
                (response.body() ?: emptyList()).let {
                    // A null body is treated like an empty list, so both end in Loading rather
                    // than Success; for example, a 200 response with [] emits Empty and then
                    // Loading.
                    if (it.isNotEmpty()) {
                        emit(Resource.Success(it))
                    } else {
                        emit(Resource.Loading())
                    }
                }
            } else {
                // handling the error response as our custom error response
                response.errorBody()?.let {
                    // Error JSON that can't be parsed, or that parses to null, becomes a generic
                    // 500 ErrorResponse; a null errorBody ends the flow with no Failure.
                    val error = try {
                        Gson().fromJson(it.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(error))
                }
            }

        } catch (e: IOException) {
            // Other exception types are not caught and reach the collector.
            val error = e.localizedMessage ?: "An error occured"
            emit(Resource.Failure(ErrorResponse("error", 500, error)))
        }
    }
}
