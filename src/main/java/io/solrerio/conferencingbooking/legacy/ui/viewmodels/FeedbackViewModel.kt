/*
 * ViewModel exposing FeedbackUseCase and holding the chosen rating, with 0 as its starting value.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import io.solrerio.conferencingbooking.legacy.domain.usecase.feedback.FeedbackUseCase

class FeedbackViewModel(val feedbackUseCase: FeedbackUseCase) : ViewModel() {

    var selectedRating: Int = 0

}
