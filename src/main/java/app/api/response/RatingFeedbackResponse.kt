/*
 * Gson-mapped flags for whether a rating was submitted and whether to remind.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class RatingFeedbackResponse(
    @SerializedName("isRemindToSubmit") val isRemindToSubmit: Boolean,
    @SerializedName("isRatingSubmitted") val isRatingSubmitted: Boolean,
)
