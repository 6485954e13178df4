/*
 * Sends an update for the room reservation with the given id through the reservation API and emits
 * the outcome as a flow.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import app.param.UpdateRoomReservationParam
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class UpdateRoomReservationUseCase(
    private val repository: ReservationApi,
) {
    fun updateRoomReservation(id: Long, request: UpdateRoomReservationParam): Flow<Resource<Unit>> = flow {
        // The API call already returns a Resource, so it is emitted unchanged.
        val result = repository.updateRoomReservation(id, request)
        emit(result)
    }.buildFlow()
}
