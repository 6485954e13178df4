/*
 * Exposes the result of a maintenance check to the UI: checkMaintenance() collects the use case's
 * flow inside viewModelScope and copies each emitted Resource into a state flow that observers
 * read through maintenanceState.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.data.remote.response.MaintenanceResponse
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.usecases.MaintenanceUseCases

class MaintenanceViewModel(
    sessions: SharedPreferencesStore,
    val maintenanceUseCases: MaintenanceUseCases,
) : ViewModel() {

    /**
     * Null until checkMaintenance() runs, so observers can tell "never checked" apart from a
     * Loading state.
     */
    private val mutableState = MutableStateFlow<Resource<MaintenanceResponse>?>(null)
    val maintenanceState = mutableState.asStateFlow()

    /**
     * Each call starts another collector, so repeated calls can write interleaved values; the
     * coroutine ends when the ViewModel's scope is cancelled.
     */
    fun checkMaintenance() {
        viewModelScope.launch {
            maintenanceUseCases.checkMaintenanceState().collect {
                mutableState.value = it
            }
        }
    }
}
