/*
 * Loads one room reservation by id from the reservation API and emits the Resource the API returns
 * without changing it.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.ReservationApi

class GetRoomReservationDetailUseCase(
    private val repository: ReservationApi
) {
    operator fun invoke(
        id: Long
    ): Flow<Resource<RoomReservation>> = flow {
        // The call sits inside the flow block, so it runs when the flow is collected, not when
        // invoke is called.
        emit(repository.getRoomReservation(id))
    }.buildFlow()

}
