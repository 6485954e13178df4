/*
 * Copies the two rating flags into RatingFeedback exactly as they come from the response, with no
 * null defaults applied here.
 */
package mapper

import app.api.response.RatingFeedbackResponse
import app.resources.Converter
import io.solrerio.domain.model.RatingFeedback

class RatingFeedbackMapper : Converter<RatingFeedbackResponse, RatingFeedback> {
    override fun to(source: RatingFeedbackResponse): RatingFeedback {
        return RatingFeedback(
            isRemindToSubmit = source.isRemindToSubmit,
            isRatingSubmitted = source.isRatingSubmitted
        )
    }

}
