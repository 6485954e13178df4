/*
 * Loads a reservation's participants and saves reservation updates, exposing the outcomes as
 * read-only flows. getRoomParticipants collects its use case through ParticipantsCollector, which
 * writes successful lists into guestsState. saveReservation passes each update Resource to
 * handleResult, which sets the saving, result and error flows. Both run in viewModelScope, so
 * collection stops when the view model is cleared.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.param.UpdateRoomReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.UserListRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetRoomParticipantsUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.UpdateRoomReservationUseCase
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RoomReservationEditViewModel(
    private val getRoomParticipantsUseCase: GetRoomParticipantsUseCase,
    private val updateReservationUseCase: UpdateRoomReservationUseCase,
) : ViewModel() {

    /**
     * Internal rather than private so ParticipantsCollector can emit into it; the list stays empty
     * until the first successful load.
     */
    internal val guestsState = MutableStateFlow<List<Guest>>(emptyList())
    val guests: StateFlow<List<Guest>> = guestsState

    private val resultState = MutableStateFlow<Unit?>(null)
    val result: StateFlow<Unit?> = resultState

    private val savingState = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = savingState

    /**
     * With no replay or buffer, a message emitted while nothing collects errors is dropped.
     */
    private val errorEvents = MutableSharedFlow<String>()
    val errors: SharedFlow<String> = errorEvents

    fun getRoomParticipants(
        existingGuests: ArrayList<Guest>,
        request: UserListRequest,
    ) {
        viewModelScope.launch {
            // Both arguments reach the use case as one Pair. Each call starts a new collector, so
            // overlapping calls can overwrite guests in either order.
            getRoomParticipantsUseCase(existingGuests to request).collect(
                ParticipantsCollector(this@RoomReservationEditViewModel)
            )
        }
    }

    fun saveReservation(
        id: Long,
        request: UpdateRoomReservationParam,
    ) {
        viewModelScope.launch {
            updateReservationUseCase.updateRoomReservation(
                id,
                request
            ).collect { handleResult(it) }
        }
    }

    private suspend fun handleResult(result: Resource<Unit>) {
        when (result) {
            is Resource.Success, is Resource.Loading -> {
                savingState.emit(false)
                resultState.emit(result.data)
            }

            is Resource.Failure -> {
                savingState.emit(false)
                // A Failure with a null error emits an empty string.
                errorEvents.emit(result.error?.message.orEmpty())
            }

            is Resource.Empty -> savingState.emit(true)
        }
    }
}
