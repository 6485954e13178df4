/*
 * Fetches the organization configuration and derives two feature switches from it:
 * getOrganizationConfiguration() stores Success and Failure results in a state flow and, on
 * Success, also emits the workflow and newsfeed flags into shared flows whose readers skip
 * repeated values.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.OrganizationConfiguration
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.usecases.OrganizationUseCases

class OrganizationViewModel(
    private val organizationUseCases: OrganizationUseCases
) : ViewModel() {

    /**
     * Has no replay or buffer, so a flag emitted while nobody collects is lost, and emit suspends
     * until current collectors take it.
     */
    private val mutableWorkflowEnabled = MutableSharedFlow<Boolean>()
    val workflowEnabled = mutableWorkflowEnabled.asSharedFlow().distinctUntilChanged()

    private val mutableNewsfeedEnabled = MutableSharedFlow<Boolean>()
    val newsfeedEnabled = mutableNewsfeedEnabled.asSharedFlow().distinctUntilChanged()

    private val mutableConfiguration = MutableStateFlow<Resource<OrganizationConfiguration>?>(null)
    val configuration = mutableConfiguration.asStateFlow()

    fun getOrganizationConfiguration() {
        viewModelScope.launch {
            organizationUseCases.getOrganizationConfiguration().collect {
                // Other results such as Loading are skipped, leaving the previous configuration in
                // place; a null data field makes both flags false.
                if (it is Resource.Success) {
                    mutableConfiguration.value = it
                    mutableWorkflowEnabled.emit(it.data?.workflowEnabled == true)
                    mutableNewsfeedEnabled.emit(it.data?.newsfeedEnabled == true)
                } else if (it is Resource.Failure) {
                    mutableConfiguration.value = it
                }
            }
        }
    }
}
