/*
 * Email entry step of the login flow: the continue button, enabled only while the field has text,
 * validates the address, stores it in the activity-scoped LoginViewModel, requests its
 * organizations and logs an analytics event. Results arrive through the observed organizations
 * flow, which decides navigation: one organization is selected and leads to login, several lead to
 * organization selection, and an empty list leaves the user here.
 */
package io.solrerio.conferencingbooking.presentation.login

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentEmailLoginBinding
import io.solrerio.conferencingbooking.utils.extension.isEmailValid
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.onTextChanged
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticParams
import io.solrerio.core.extensions.observeFlow
import io.solrerio.core.extensions.viewBinding
import javax.inject.Inject

class EmailLoginFragment : EmailLoginFragmentBase(R.layout.fragment_email_login) {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    private val binding by viewBinding(FragmentEmailLoginBinding::bind)

    /**
     * Scoped to the activity, so the email and selected organization set here stay available after
     * navigating to other fragments of the same activity.
     */
    val viewModel: LoginViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        observeFlow(viewModel.organizations) { organizations ->
            if (organizations.size == 1) {
                // A single organization is selected right away
                viewModel.selectedOrganization = organizations[0]
                // The single organization is stored in both the view model and its sessions before
                // navigating.
                viewModel.sessions.authOrganization = organizations[0]
                navigateTo(R.id.action_to_login)
            } else if (organizations.size > 1) {
                navigateTo(R.id.action_to_select_org)
            }
        }

        binding.etLoginEmail.textInputEditText.onTextChanged {
            binding.btnLoginContinue.isEnabled = !it.isNullOrEmpty()
        }

        binding.tvSignWithDomain.setOnClickListener { navigateTo(R.id.action_to_pickup_sign_method) }
        binding.btnLoginContinue.setOnClickListener {
            onContinueClicked(binding, this)
        }
    }

    private fun onContinueClicked(
        binding: FragmentEmailLoginBinding, fragment: EmailLoginFragment
    ) {
        // The text is read when the button is clicked, not taken from the change listener.
        val email = binding.etLoginEmail.textInputEditText.text.toString()
        if (!email.isEmailValid()) {
            val message = resources.getString(R.string.wrong_email_format)
            val inputField = fragment.binding.etLoginEmail
            inputField.setError(message, true)
            inputField.requestInputFocus()
        } else {
            // Clears any earlier format error once the address passes validation.
            binding.etLoginEmail.setError(null, false)
            viewModel.email = email
            // The result is not returned here; it arrives through the organizations observer set
            // up in onViewCreated.
            fragment.viewModel.getOrganizationsByEmail()

            analyticsHelper.logEvent(
                AnalyticEvents.EVENT_LOGIN_EMAIL, bundleOf(AnalyticParams.PARAM_EMAIL.value to email)
            )
        }
    }

    override fun onDestroyView() {
        // Drops values replayed by organizationsEvents so a recreated view does not receive them
        // again.
        viewModel.organizationsEvents.resetReplayCache()

        super.onDestroyView()
    }
}
