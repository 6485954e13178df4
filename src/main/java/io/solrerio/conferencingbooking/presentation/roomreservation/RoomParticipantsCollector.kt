/*
 * Forwards results from a participants flow into the ViewModel passed to its constructor, writing
 * straight into that ViewModel's participantsData.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import io.solrerio.domain.model.Participant
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2 as Result

class RoomParticipantsCollector(
    private val viewModel: CreateRoomReservationViewModel
) : FlowCollector<Result<List<Participant>>> {

    // Publishes the participant list only for successful results that carry data
    override suspend fun emit(value: Result<List<Participant>>) {
        // Any other result, and a success whose data is null, leaves the last published list in
        // place.
        if (value is Result.Success) {
            value.data?.let {
                // LiveData.value may only be set on the main thread. That holds here when the flow
                // is collected from viewModelScope, as getRoomParticipants does.
                viewModel.participantsData.value = it
            }
        }
    }

}
