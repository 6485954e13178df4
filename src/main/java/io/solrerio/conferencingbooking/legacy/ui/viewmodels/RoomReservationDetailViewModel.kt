/*
 * Backs a room reservation detail screen by loading one reservation and running its delete, end
 * and extend actions. Each public method launches a coroutine in viewModelScope that collects the
 * matching use case's Resource flow. Results are written into separate MutableStateFlows that the
 * screen observes. The loading and error flags are shared by the three actions, so overlapping
 * calls write the same two flags.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.DeleteRoomReservationUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.EndRoomReservationUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendRoomReservationUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetRoomReservationDetailUseCase
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RoomReservationDetailViewModel(
    private val getRoomReservationDetailUseCase: GetRoomReservationDetailUseCase,
    private val deleteRoomReservationUseCase: DeleteRoomReservationUseCase,
    private val extendRoomReservationUseCase: ExtendRoomReservationUseCase,
    private val endRoomReservationUseCase: EndRoomReservationUseCase
): ViewModel() {

    /**
     * Keeps the last successfully fetched reservation; only a Success with non-null data replaces
     * it.
     */
    private var _roomReservation: RoomReservation? = null

    private val reservationFlow = MutableStateFlow<RoomReservation?>(null)
    val reservationStateFlow = reservationFlow
    /**
     * Holds the duration the caller asked for, not a value returned by the use case.
     */
    private val extendedDuration = MutableStateFlow<Long?>(null)
    val extendedDurationStateFlow = extendedDuration

    /**
     * A null value means no end has completed yet; because StateFlow skips equal values, a second
     * Unit after the first does not notify collectors again.
     */
    private val endResultFlow = MutableStateFlow<Unit?>(null)
    val endResultStateFlow = endResultFlow

    private val deleteResultFlow = MutableStateFlow<Unit?>(null)
    val deleteResultStateFlow = deleteResultFlow

    private val loadingFlow = MutableStateFlow(false)
    val loadingStateFlow = loadingFlow

    /**
     * Only the end and extend failure paths set this to true; delete failures leave it unchanged.
     */
    private val errorFlow = MutableStateFlow(false)
    val errorStateFlow = errorFlow

    fun getRoomReservationInfo(reservationId: Long) {
        viewModelScope.launch {
            // Loading, Empty and Failure responses are ignored here, so fetching never touches the
            // loading or error flags.
            getRoomReservationDetailUseCase.invoke(reservationId).collect { response ->
                if (response is Resource.Success) {
                    _roomReservation = response.data
                    // A Success whose data is null leaves both the field and the flow holding
                    // their previous reservation.
                    _roomReservation?.let { reservationFlow.emit(it) }
                }
            }
        }
    }

    fun deleteRoomReservation(reservationId: Long) {
        viewModelScope.launch {
            deleteRoomReservationUseCase.deleteRoomReservation(reservationId).collect { response ->
                when (response) {
                    is Resource.Success -> {
                        loadingFlow.emit(false)
                        response.data?.let { deleteResultFlow.emit(it) }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Empty -> {
                        // Empty is the branch that turns loading on, while Loading does nothing;
                        // for example, Empty followed by Success sets loading to true and then
                        // back to false.
                        loadingFlow.emit(true)
                    }
                    is Resource.Failure -> {
                        loadingFlow.emit(false)
                    }
                }
            }
        }
    }

    fun endRoomReservation(reservationId: Long) {
        viewModelScope.launch {
            endRoomReservationUseCase.endRoomReservation(reservationId).collect { response ->
                when (response) {
                    is Resource.Success -> {
                        loadingFlow.emit(false)
                        response.data?.let { endResultFlow.emit(it) }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Empty -> {
                        loadingFlow.emit(true)
                    }
                    is Resource.Failure -> {
                        errorFlow.emit(true)
                        loadingFlow.emit(false)
                    }
                }
            }
        }
    }

    fun extendRoomReservation(reservationId: Long, duration: Long) {
        viewModelScope.launch {
            extendRoomReservationUseCase(reservationId, duration).collect { response ->
                when (response) {
                    is Resource.Success -> {
                        loadingFlow.emit(false)
                        // The response data is only checked for non-null; extending by 30 emits 30
                        // whatever value the data holds.
                        response.data?.let { extendedDuration.emit(duration) }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Empty -> {
                        loadingFlow.emit(true)
                    }
                    is Resource.Failure -> {
                        errorFlow.emit(true)
                        loadingFlow.emit(false)
                    }
                }
            }
        }
    }
}
