/*
 * Fetches the workflow categories for a site as a cold Flow of Resource states. Each collection
 * first emits Empty and then calls the API. A successful response emits Success with the body. A
 * failed response emits Failure with an ErrorResponse parsed from the error body. An IOException
 * from the call becomes a Failure with code 500 and the exception's message.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.workflow

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.data.remote.response.WorkflowCategoriesResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.WorkflowApi

class GetCategoriesUseCase(
    private val repository: WorkflowApi
) {
    /**
     * Nothing runs until the flow is collected, and each collection sends a new request.
     */
    operator fun invoke(ssSiteId: Int): Flow<Resource<List<WorkflowCategoriesResponse>>> = flow{
        emit(Resource.Empty())

        try {
            val response = repository.getWorkflowCategories(ssSiteId)
            if(response.isSuccessful){
                // A successful response with a null body emits nothing more, so Empty stays the
                // last value.
                response.body()?.let { emit(Resource.Success(it)) }
            } else{
                // A failed response with no error body also emits nothing after Empty.
                response.errorBody()?.let{ errorResponse ->
                    // An unparsable or empty error body falls back to a generic error
                    val errorMessage = try {
                        Gson().fromJson(errorResponse.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                    emit(Resource.Failure(errorMessage))
                }
            }
        } catch (e: IOException){
                emit(Resource.Failure(error = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))

        }
    }
}
