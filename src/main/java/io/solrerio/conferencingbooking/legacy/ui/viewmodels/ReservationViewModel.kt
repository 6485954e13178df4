/*
 * Turns reservation use cases into state for the UI. The two load methods start coroutines in
 * viewModelScope that collect use-case flows into private MutableStateFlows, and the UI observes
 * read-only views of those flows. The post methods return the use-case flow as it is, so the
 * caller collects it.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.data.remote.request.DeskReservationParam
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.HasDataSource
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.usecases.ReservationUseCases

class ReservationViewModel(
    val useCases: ReservationUseCases,
    private val dispatcherProvider: HasDataSource
) : ViewModel() {
    private val deskPostResult = MutableStateFlow<Resource<Unit>?>(null)
    /**
     * Null means no room load has been requested yet; after that each emission replaces the
     * previous one.
     */
    private val roomReservations = MutableStateFlow<Resource<List<Reservation>>?>(null)
    val roomReservationsFlow = roomReservations.asStateFlow()
    private val deskReservations = MutableStateFlow<Resource<List<Reservation>>?>(null)
    val deskReservationsFlow = deskReservations.asStateFlow()

    /**
     * Each call launches a new collector without cancelling earlier ones, so overlapping calls all
     * write deskReservations and the latest emission wins.
     */
    fun loadDeskReservations(param: DeskReservationParam) {
        viewModelScope.launch {
            // collect suspends until the flow completes, and it is cancelled when viewModelScope
            // is cleared.
            useCases.getReservationDeskAll.getAllReservations(param).collect {
                deskReservations.value = it
            }
        }
    }

    fun loadRoomReservations(param: RoomReservationParam) {
        viewModelScope.launch {
            useCases.getReservationRoomAll(param).collect {
                roomReservations.value = it
            }
        }
    }

    /**
     * Nothing runs until the caller collects the returned flow, and the result never reaches
     * view-model state.
     */
    fun postDeskReservation(request: ReservationDeskRequest): Flow<Resource<Unit>> = useCases.postReservationDesk(request)


    fun postRoomReservation(request: ReservationRoomRequest): Flow<Resource<Reservation>> = useCases.postReservationRoom(request)

    private fun postReservationDesk(request: ReservationDeskRequest) {
        viewModelScope.launch {
            useCases.postReservationDesk(request).collect {
                deskPostResult.value = it
            }
        }
    }

}
