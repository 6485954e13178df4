/*
 * Pushes participant lists from a Resource flow into RoomReservationEditViewModel's guest state,
 * so the view model can hand this collector to collect().
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class ParticipantsCollector(
    private val viewModel: RoomReservationEditViewModel
) : FlowCollector<Resource<List<Guest>>> {
    override suspend fun emit(value: Resource<List<Guest>>) {
        // Only a Success with non-null data updates guestsState; every other case leaves the
        // current list in place.
        when (value) {
            is Resource.Success -> value.data?.let {
                viewModel.guestsState.emit(it)
            }

            is Resource.Failure -> {
            }


            is Resource.Empty -> {
            }

            is Resource.Loading -> Unit
        }
    }
}
