/*
 * Wraps the single delete-by-id call on ReservationApi in a flow that emits its result, then hands
 * that flow to buildFlow.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class DeleteRoomReservationUseCase(private val repository: ReservationApi) {
    fun deleteRoomReservation(id: Long)
    = flow {
        emit(repository.deleteRoomReservationById(id = id))
    }.buildFlow()
}
