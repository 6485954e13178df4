/*
 * Takes a company alias from the user, clears stored organization and credential data, asks the
 * shared LoginViewModel for organizations matching that alias and logs an analytics event. The
 * view model is activity-scoped, so its state outlives this fragment and stays with the screens it
 * navigates to. When the organizations flow emits exactly one result, that organization is stored
 * as both the selected and the session's auth organization before navigating to login.
 */
package io.solrerio.conferencingbooking.presentation.login

import android.os.Bundle
import android.view.View
import analytics.AnalyticsHelper
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentDomainLoginBinding
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticParams
import io.solrerio.core.extensions.observeFlow
import io.solrerio.core.extensions.viewBinding
import javax.inject.Inject

class DomainLoginFragment : DomainLoginFragmentBase(R.layout.fragment_domain_login) {

    private val binding by viewBinding(FragmentDomainLoginBinding::bind)
    private val viewModel: LoginViewModel by activityViewModels()

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    private fun continueWithAlias(
        binding: FragmentDomainLoginBinding,
        fragment: DomainLoginFragment
    ) {
        // The alias is taken exactly as typed, with no trimming, so an empty field sends an empty
        // alias.
        val alias = binding.etCompanyAlias.text.toString()
        fragment.viewModel.apply {
            // Earlier organization data and credentials are wiped before the lookup, so a new
            // alias starts without the previous login's values.
            sessions.clearOrganizationData()
            sessions.email = ""
            sessions.password = ""
            getOrganizationsByAlias(alias)
        }

        fragment.analyticsHelper.logEvent(
            AnalyticEvents.EVENT_LOGIN_ALIAS_CONTINUE,
            bundleOf(AnalyticParams.PARAM_DOMAIN_ALIAS.value to alias)
        )
    }

    override fun onDestroyView() {
        // Clearing the replay cache keeps the next view from receiving emissions that were already
        // replayed to this one.
        viewModel.organizationsEvents.resetReplayCache()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A single matching organization is selected automatically
        observeFlow(viewModel.organizations) {
                // With zero or several matches nothing happens here, and the user stays on this
                // screen.
                if (it.size == 1) {
                    val organization = it[0]
                    viewModel.selectedOrganization = organization
                    viewModel.sessions.authOrganization = organization
                    navigateTo(R.id.action_to_login)
                }
            }

        binding.btnLoginContinue.setOnClickListener {
            continueWithAlias(binding, this)
        }
        binding.btnBack.setOnClickListener { navigateBack() }
    }
}
