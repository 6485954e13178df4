/*
 * Parcelable holder of two required flags: remind-to-submit and rating-submitted.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RatingFeedback(
        val isRemindToSubmit: Boolean,
        val isRatingSubmitted: Boolean
) : Parcelable
