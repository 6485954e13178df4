/*
 * Submits a workflow issue for a site as a cold Flow of Resource states. Empty comes first. The
 * API call is then built from the request's fields, and its result is emitted as Success with the
 * returned string or as Failure with an ErrorResponse parsed from the error body. An IOException
 * during the call becomes a Failure with code 500.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.workflow

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.request.WorkflowSubmitRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.WorkflowApi

class SubmitIssueUseCase(
    private val repository: WorkflowApi
) {
    /**
     * Each collection runs the whole sequence again, so collecting twice submits twice.
     */
    operator fun invoke(workflowSubmitRequest: WorkflowSubmitRequest): Flow<Resource<String>> = flow{
        emit(Resource.Empty())

        try {
            // Without photos nothing is submitted and the flow ends here
            val photos = workflowSubmitRequest.photos ?: return@flow
            // Request fields map one to one onto named API parameters, with subCategory passed as
            // subcategory.
            val response = repository.submitWorkflow(
                ssSiteId = workflowSubmitRequest.ssSiteId,
                categoryId = workflowSubmitRequest.categoryId,
                description = workflowSubmitRequest.description,
                locationDetail = workflowSubmitRequest.locationDetail,
                subcategory = workflowSubmitRequest.subCategory,
                photos = photos
            )
            if(response.isSuccessful){
                // A successful response with a null body emits nothing after Empty.
                response.body()?.let { emit(Resource.Success(it)) }
            } else{
                // A failed response with no error body also ends the flow with Empty as its only
                // value.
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
            // The 500 code is set here rather than received from the server, and a fixed text
            // stands in when the exception has no message.
            emit(Resource.Failure(error = ErrorResponse("error", 500, e.localizedMessage ?: "An error occured")))

        }
    }
}
