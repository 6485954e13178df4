/*
 * Retrofit service for service requests. Both calls take the site id as a query parameter. The
 * categories call returns a list parsed by Gson. Submission sends a multipart form whose text
 * parts and photo parts the caller builds, and it reads the reply as a String.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.response.WorkflowCategoriesResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** Service requests: the categories of a site and the submission with photos. */
interface WorkflowApi {

    /**
     * ssSiteId is required, so the caller must know the site before loading categories.
     */
    @GET("/p/common/api/v2/service-requests/categories")
    suspend fun getWorkflowCategories(@Query("ssSiteId") ssSiteId: Int): Response<List<WorkflowCategoriesResponse>>

    @Multipart
    @POST("/p/common/api/v2/service-requests")
    suspend fun submitWorkflow(
        @Query("ssSiteId") ssSiteId: Int,
        @Query("categoryId") categoryId: Int,
        @Part("description") description: RequestBody,
        @Part("locationDetail") locationDetail: RequestBody,
        @Part("subcategory") subcategory: RequestBody,
        @Part photos: List<MultipartBody.Part>,
    ): Response<String>
}
