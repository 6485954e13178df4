package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.response.WorkflowCategoriesResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

interface WorkflowApi {


    suspend fun getWorkflowCategories(typeId: Int): Response<List<WorkflowCategoriesResponse>>

    /**
     * Text fields are RequestBody values, so the caller sets their media type. photos is a list
     * of parts and may be empty.
     */
    suspend fun submitWorkflow(
        ssSiteId: Int,
        categoryId: Int,
        description: RequestBody,
        locationDetail: RequestBody,
        subcategory: RequestBody,
        photos: List<MultipartBody.Part>,
    ): Response<String>
}
