/*
 * Receives a building info flow and stores the building in the view model and in its combined
 * state. Depending on the two constructor flags, it then starts follow-up loads of desk profiles
 * and floors, both keyed by the building id. Those loads are launched as separate coroutines on
 * the data-source dispatcher in the view model scope, so emit returns without waiting for them and
 * they can run in parallel.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.Building
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class BuildingInfoCollector(
    private val model: SpaceDeskLegacyViewModel,
    private val loadDeskProfile: Boolean,
    private val loadFloorList: Boolean,
) : FlowCollector<Resource<Building>> {
    override suspend fun emit(value: Resource<Building>) {
        when (value) {
            is Resource.Success -> {
                value.data?.let { building ->
                    model.buildingState.value = building
                    model.spaceDeskStateState.value = model.spaceDeskState.value.copy(building = building)
                    // Both follow-ups need a non-null id; with a null id the building is still
                    // stored but nothing else is loaded.
                    if (loadDeskProfile) {
                        building.id?.toLong()?.let { orgId ->
                            model.viewModelScope.launch(model.dispatcherProvider.getDataSource()) {
                                model.collectDeskProfileList(orgId)
                            }
                        }
                    }
                    if (loadFloorList) {
                        building.id?.toLong()?.let { buildingId ->
                            model.viewModelScope.launch(model.dispatcherProvider.getDataSource()) {
                                model.collectFloorList(buildingId)
                            }
                        }
                    }
                }
            }

            is Resource.Failure -> {
                model.buildingState.value = null
                model.spaceDeskStateState.value = model.spaceDeskState.value.copy(building = null)
            }

            else -> {}
        }
    }
}
