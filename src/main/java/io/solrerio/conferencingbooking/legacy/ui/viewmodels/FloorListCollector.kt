/*
 * Writes each floor list result into the view model's floorListState.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class FloorListCollector(private val model: SpaceDeskLegacyViewModel) :
    FlowCollector<Resource<List<Floor>?>> {
    override suspend fun emit(value: Resource<List<Floor>?>) {
        when (value) {
            is Resource.Success -> {
                // A Success carrying null data keeps whatever list is already there.
                value.data?.let { model.floorListState.value = it }
            }
            is Resource.Loading -> {
                // Loading empties the list, so floors loaded earlier are not shown while the new
                // result is pending.
                model.floorListState.value = listOf()
            }
            is Resource.Failure -> {
                // A Failure also leaves an empty list, not the last loaded one.
                model.floorListState.value = listOf()
            }
            is Resource.Empty -> {
            }
        }
    }

}
