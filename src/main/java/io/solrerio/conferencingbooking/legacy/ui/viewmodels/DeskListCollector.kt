/*
 * Copies a desk list flow into deskListState, replacing the list on each Success that carries
 * data.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class DeskListCollector(private val model: SpaceDeskLegacyViewModel) : FlowCollector<Resource<List<Desk>>> {
    override suspend fun emit(value: Resource<List<Desk>>) {
        when (value) {
            is Resource.Success -> {
                value.data?.let { desks ->
                    model.deskListState.value = desks
                }
            }

            is Resource.Loading,
            is Resource.Failure,
            -> {
                // Loading and Failure both reset to an empty list, so a list from an earlier
                // request is cleared as soon as a new one starts.
                model.deskListState.value = emptyList()
            }

            else -> {}
        }
    }
}
