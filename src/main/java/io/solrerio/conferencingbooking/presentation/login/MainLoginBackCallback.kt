/*
 * Replaces back on the main login screen with navigation to checkEmailOrgFragment, active from
 * creation.
 */
package io.solrerio.conferencingbooking.presentation.login

import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import io.solrerio.conferencingbooking.R

class MainLoginBackCallback(
    val loginFragment: MainLoginFragment
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Popping loginFragment inclusively drops the login screen from the back stack, so back
        // cannot return to it.
        loginFragment.findNavController().navigate(
            R.id.checkEmailOrgFragment,
            null,
            NavOptions.Builder()
                .setPopUpTo(R.id.loginFragment, true)
                .build()
        )
    }
}
