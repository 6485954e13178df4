/*
 * Forwards feedback requests unchanged to the app.api2 feedback client and returns whatever that
 * client returns.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.api2.FeedbackApi
import io.solrerio.conferencingbooking.legacy.data.remote.request.RequestFeedback

class FeedbackRepositoryImpl(private val feedbackApi: FeedbackApi) : network.api.FeedbackApi {
    override suspend fun submitFeedback(request: RequestFeedback) = feedbackApi.submitFeedback(request)

}
