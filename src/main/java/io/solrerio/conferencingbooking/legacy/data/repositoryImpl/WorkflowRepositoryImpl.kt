/*
 * Forwards workflow category lookup and multipart workflow submission to the injected workflowApi,
 * returning each Response unchanged with no retry or error mapping.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.WorkflowApi
import io.solrerio.conferencingbooking.legacy.data.remote.response.WorkflowCategoriesResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

class WorkflowRepositoryImpl(private val workflowApi: WorkflowApi): network.api.WorkflowApi {
    override suspend fun getWorkflowCategories(typeId: Int): Response<List<WorkflowCategoriesResponse>> {
        return workflowApi.getWorkflowCategories(typeId)
    }

    /**
     * Callers build the three RequestBody parts and the attachment parts, so content types and
     * encoding are fixed before this call; the arguments go on in the same order.
     */
    override suspend fun submitWorkflow(
        ssSiteId: Int,
        categoryId: Int,
        textPart1: RequestBody,
        textPart2: RequestBody,
        textPart3: RequestBody,
        attachments: List<MultipartBody.Part>
    ): Response<String> {
        return workflowApi.submitWorkflow(
            ssSiteId,
            categoryId,
            textPart1,
            textPart2,
            textPart3,
            attachments
        )
    }
}
