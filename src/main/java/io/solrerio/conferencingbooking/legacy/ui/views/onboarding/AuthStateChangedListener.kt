/*
 * Called with a push token string, it asks the onboarding activity to update the push token and
 * passes a navigator for the same user as that call's callback.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.onboarding

import io.solrerio.domain.model.User

internal class AuthStateChangedListener(
    private val activity: OnboardingActivity,
    private val user: User
) : (String) -> Unit {
    override fun invoke(updatedFCM: String) {
        activity.updateFcmToken(AuthStateChangedNavigator(activity, user))
    }
}
