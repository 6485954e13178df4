/*
 * Applies each floor lookup result to the view model, keeping floorState and the floor field of
 * the space-desk state in step.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class FloorInfoCollector(private val model: SpaceDeskLegacyViewModel) :
    FlowCollector<Resource<Floor?>> {
    override suspend fun emit(value: Resource<Floor?>) {
        when (value) {
            is Resource.Success -> {
                // A Success with null data changes nothing, and Loading and Empty also leave both
                // values untouched.
                value.data?.let {
                    model.floorState.value = it
                    // Copies the current spaceDeskState value so only its floor changes.
                    model.spaceDeskStateState.value = model.spaceDeskState.value.copy(floor = it)
                }
            }
            is Resource.Loading -> {
            }
            is Resource.Failure -> {
                // A Failure clears the floor in both places.
                model.floorState.value = null
                model.spaceDeskStateState.value = model.spaceDeskState.value.copy(floor = null)
            }
            is Resource.Empty -> {
            }
        }
    }

}
