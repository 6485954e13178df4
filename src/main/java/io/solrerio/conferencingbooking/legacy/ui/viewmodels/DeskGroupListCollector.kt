/*
 * Copies a desk group list flow into deskGroupListState.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class DeskGroupListCollector(private val model: SpaceDeskLegacyViewModel) : FlowCollector<Resource<List<DeskGroup>>> {
    override suspend fun emit(value: Resource<List<DeskGroup>>) {
        when (value) {
            is Resource.Success -> {
                // Only a Success with non-null data replaces the list; null data leaves the
                // current list as it is.
                value.data?.let { deskGroups ->
                    model.deskGroupListState.value = deskGroups
                }
            }

            is Resource.Loading,
            is Resource.Failure,
            -> {
                // Loading and Failure reset the list to an empty list, not to null, so an earlier
                // result is cleared while a new request runs.
                model.deskGroupListState.value = emptyList()
            }

            else -> {}
        }
    }
}
