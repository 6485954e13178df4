package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import api.FeedbackApi
import io.solrerio.conferencingbooking.legacy.data.remote.request.RequestFeedback
import repository.FeedbackRepository

class FeedbackRepositoryImpl(private val feedbackApi: FeedbackApi) : FeedbackRepository {
    /**
     * Returns the API result as is, with no wrapping or error handling here.
     */
    override suspend fun submitFeedback(feedback: RequestFeedback) = feedbackApi.submitFeedback(feedback)

}
