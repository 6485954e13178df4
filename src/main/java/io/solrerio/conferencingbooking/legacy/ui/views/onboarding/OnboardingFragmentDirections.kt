/*
 * Navigation from onboarding: one action, without arguments, to sign-in.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

/**
 * Never instantiated; use the companion.
 */
class OnboardingFragmentDirections private constructor() {
    companion object {
        fun actionOnboardingToSignIn(): NavDirections = ActionOnlyNavDirections(R.id.action_onboarding_to_sign_in)
    }
}
