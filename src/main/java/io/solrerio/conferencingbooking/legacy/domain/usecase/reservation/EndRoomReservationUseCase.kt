/*
 * Emits the result of the end-by-id call on ReservationApi from a flow, then hands that flow to
 * buildFlow.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class EndRoomReservationUseCase(private val repository: ReservationApi) {
    fun endRoomReservation(id: Long) = flow {
        emit(repository.endRoomReservationById(id = id))
    }.buildFlow()
}
