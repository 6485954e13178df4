/*
 * Declares one Retrofit call that posts a feedback request. The reply is decoded as Unit, so only
 * the HTTP status tells the caller whether it succeeded.
 */
package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.request.RequestFeedback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * User feedback submission.
 */
interface FeedbackApi {
    @POST("/p/common/api/v2/feedback")
    suspend fun submitFeedback(@Body request: RequestFeedback): Response<Unit>
}
