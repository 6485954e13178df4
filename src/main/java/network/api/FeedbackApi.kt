/*
 * Submits one feedback request, returning an empty-bodied retrofit Response.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.remote.request.RequestFeedback
import retrofit2.Response

interface FeedbackApi {
    suspend fun submitFeedback(request: RequestFeedback): Response<Unit>
}
