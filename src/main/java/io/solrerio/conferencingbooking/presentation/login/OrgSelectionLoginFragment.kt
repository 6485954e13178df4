/*
 * Shows the organizations from the activity-scoped LoginViewModel in a list. observeFlow pushes
 * each emitted list into the adapter with submitList. A tap stores the chosen organization in the
 * view model and its sessions, logs an analytics event and navigates to login.
 */
package io.solrerio.conferencingbooking.presentation.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.OrganizationListAdapter
import analytics.AnalyticsHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentSelectOrganizationBinding
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.core.extensions.observeFlow
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.AuthOrganization
import javax.inject.Inject

class OrgSelectionLoginFragment : OrgSelectionLoginFragmentBase(R.layout.fragment_select_organization) {

    private val binding by viewBinding(FragmentSelectOrganizationBinding::bind)

    /**
     * activityViewModels shares one LoginViewModel across the hosting activity, so the selection
     * stored here outlives this fragment.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    private val organizationListAdapter by lazy { OrganizationListAdapter(::onOrganizationSelected) }

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvOrganization.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrganization.adapter = organizationListAdapter

        observeFlow(viewModel.organizations) { organizationList ->
            organizationListAdapter.submitList(organizationList)
        }
        binding.btnSelectOrgBack.setOnClickListener {
            findNavController().navigateUp()
        }

    }

    private fun onOrganizationSelected(organization: AuthOrganization) {
        // Both fields are set before navigateTo runs, so they are in place when the login
        // destination opens.
        viewModel.selectedOrganization = organization
        viewModel.sessions.authOrganization = organization
        analyticsHelper.logEvent(AnalyticEvents.EVENT_LOGIN_ORG_PANEL, null)
        navigateTo(R.id.action_to_login)
    }

    override fun onDestroyView() {
        // Clearing organizationsEvents' replay cache keeps a later view from receiving earlier
        // emissions again.
        viewModel.organizationsEvents.resetReplayCache()
        super.onDestroyView()
    }

}
