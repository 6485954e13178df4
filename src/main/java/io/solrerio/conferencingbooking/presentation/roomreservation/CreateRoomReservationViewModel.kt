/*
 * Loads room participants for the reservation screen. getRoomParticipants collects the use case's
 * flow in viewModelScope through a RoomParticipantsCollector, which pushes successful lists into
 * participantsData for observers.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.solrerio.domain.model.Participant
import io.solrerio.domain.usecase.GetRoomParticipantsUseCase

import kotlinx.coroutines.launch

class CreateRoomReservationViewModel(
    private val getRoomParticipantsUseCase: GetRoomParticipantsUseCase
) : ViewModel() {

    var participants: List<Participant>? = null

    val participantsData = MutableLiveData<List<Participant>>()

    fun getRoomParticipants() {
        // Each call starts a new collection, so repeated calls run collectors side by side. All of
        // them stop when the ViewModel is cleared.
        viewModelScope.launch {
            getRoomParticipantsUseCase().collect(
                RoomParticipantsCollector(this@CreateRoomReservationViewModel)
            )
        }
    }

}
