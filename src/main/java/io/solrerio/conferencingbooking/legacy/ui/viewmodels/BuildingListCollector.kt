/*
 * Mirrors a building list flow into buildingListState, replacing the whole list on each Success
 * that carries data.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.Building
import kotlinx.coroutines.flow.FlowCollector

class BuildingListCollector(
    private val model: SpaceDeskLegacyViewModel,
) : FlowCollector<Resource<List<Building>>> {
    override suspend fun emit(value: Resource<List<Building>>) {
        when (value) {
            is Resource.Success -> {
                value.data?.let { buildings ->
                    model.buildingListState.value = buildings
                }
            }

            is Resource.Loading,
            is Resource.Failure,
            -> {
                // Loading and Failure both empty the list, so the old list is not shown while a
                // reload runs; a Success with null data keeps the current list.
                model.buildingListState.value = emptyList()
            }

            else -> {}
        }
    }
}
